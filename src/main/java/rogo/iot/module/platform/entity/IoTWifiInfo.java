package rogo.iot.module.platform.entity;

/**
 * Declares no members; enableScanWifi reports a collection of these.
 */
public class IoTWifiInfo {
}
