/*
 * Connects to a serial port through jSSC and passes the bytes it receives to a callback,
 * optionally through a helper that transforms or buffers them. connect must run before write sends
 * anything; until then, writes are only logged. Incoming data arrives on jSSC's event thread
 * through eventListener, which reads the shared serialPort, helper and callback fields.
 */
package soldavex;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.callback.SuccessStatus;

public class PiSerialInOutHandler extends IoTDataInOutHandler {
    private final String TAG = "CommonInOutDataGeneralHandler";
    private String portName;
    private int baudRate;
    private int reserved;
    private int stopBits;
    private SerialPort serialPort;
    private SerialPortEventListener eventListener = new SerialPortEventListener() {

        @Override
        public void serialEvent(SerialPortEvent event) {
            ILogR.D(TAG, "serialPortEvent", event.isRXCHAR());
            // Only RXCHAR events carry data; CTS and DSR events, and all events received while no
            // callback is set, are only logged.
            if (callback != null && event.isRXCHAR()) {
                try {
                    // data
                    byte[] data = serialPort.readBytes();
                    if (helper != null) {
                        byte[] processed = helper.processDataIn(data);
                        // A null result from the helper means nothing is ready to deliver yet, so
                        // the callback is not called.
                        if (processed != null) {
                            callback.onData(processed);
                        }
                    } else {
                        callback.onData(data);
                    }
                } catch (Exception ex) {
                    ILogR.D(TAG, "serialPortEvent:ex:", ex.getMessage());
                }
            }
        }
    };
    private IoTDataInOutHelper helper;
    private IoTDataInOutCallback callback;

    /**
     * connect opens the port with the given baud rate and stop bits.
     */
    public PiSerialInOutHandler(String portName, int baudRate, int stopBits) {
        this.portName = portName;
        this.baudRate = baudRate;
        this.stopBits = stopBits;
    }

    @Override
    public void setDataInOutHelper(IoTDataInOutHelper helper) {
        this.helper = helper;
    }

    @Override
    public void setDataInOutCallback(IoTDataInOutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void connect(SuccessStatus success) {
        ILogR.D(TAG, "connect");
        try {
            // Any port that is still open is closed before a new one is opened, so reconnecting
            // does not hold two ports.
            if (this.serialPort != null) {
                if (this.serialPort.isOpened()) {
                    this.serialPort.closePort();
                }
            }
            this.serialPort = new SerialPort(this.portName);
            this.serialPort.openPort();
            // The frame format is fixed at 8 data bits with no parity; only the baud rate and stop
            // bits come from the constructor.
            this.serialPort.setParams(baudRate, SerialPort.DATABITS_8, stopBits, SerialPort.PARITY_NONE);
            this.serialPort.setEventsMask(SerialPort.MASK_RXCHAR | SerialPort.MASK_CTS | SerialPort.MASK_DSR);
            this.serialPort.addEventListener(eventListener);
            // Reports whether the port is actually open; any exception along the way reports false
            // instead.
            success.onStatus(this.serialPort.isOpened());
        } catch (Exception ex) {
            ILogR.E(TAG, "connect", ex);
            success.onStatus(false);
        }
    }

    @Override
    public void write(byte[] data) {
        try {
            if (serialPort != null) {
                if (this.serialPort.isOpened()) {
                    this.serialPort.writeBytes(data);
                } else {
                    ILogR.D(TAG, "not write 1");
                }
            } else {
                ILogR.D(TAG, "not write 1");
            }
        } catch (Exception ex) {
            ILogR.E(TAG, "write 1", ex);
        }
    }

    @Override
    public void write(byte[] data, long timeDelay) {
        try {
            if (this.serialPort != null) {
                if (this.serialPort.isOpened()) {
                    this.serialPort.writeBytes(data);
                } else {
                    ILogR.D(TAG, "not write 2");
                }
            } else {
                ILogR.D(TAG, "not write 2");
            }
        } catch (Exception ex) {
            ILogR.E(TAG, "write 2", ex);
        }
    }

    @Override
    public void disconnect(SuccessStatus success) {
        ILogR.D(TAG, "disconnect");
        // The field is cleared only when the port was open; a closed port stays referenced. The
        // status passed on is always true, even if closePort fails.
        if (this.serialPort != null) {
            if (this.serialPort.isOpened()) {
                try {
                    this.serialPort.closePort();
                    this.serialPort = null;
                } catch (Exception ex) {
                    this.serialPort = null;
                }
            }
        }
        if (success != null) {
            success.onStatus(true);
        }
    }
}
