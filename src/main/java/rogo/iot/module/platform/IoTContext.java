package rogo.iot.module.platform;

/**
 * What the operating system hands to the services it creates; the desktop port needs nothing in it.
 */
public abstract class IoTContext {
}
