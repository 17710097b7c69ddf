#!/usr/bin/env bash
# Stand-in for the serial USB device, not the device itself: a pseudo-terminal pair from Debian's
# socat. One end is linked at /dev/ttyACM1 (this needs root), where PiUsbManager lists the device;
# the other end is linked at the path given as argument, which a person or a test reads and writes
# as the device would. Runs until stopped.
# Usage: stubs/serial-device.sh /tmp/device
exec socat pty,raw,echo=0,link=/dev/ttyACM1 pty,raw,echo=0,link="${1:?usage: $0 DEVICE_END_PATH}"
