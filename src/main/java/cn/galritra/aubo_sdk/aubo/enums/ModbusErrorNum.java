/*
 * Modbus error numbers: negative codes for not-initialised and disconnected, and the standard
 * Modbus exception codes 0x01 to 0x06.
 */
package cn.galritra.aubo_sdk.aubo.enums;

/**
 * 错误码枚举
 */
public enum ModbusErrorNum {
    MB_ERR_NOT_INIT(-1),
    MB_ERR_DISCONNECTED(-2),
    MB_ERR_ILLEGAL_FUNCTION(0x01),
    MB_ERR_ILLEGAL_DATA_ADDRESS(0x02),
    MB_ERR_ILLEGAL_DATA_VALUE(0x03),
    MB_ERR_SLAVE_DEVICE_FAILURE(0x04),
    MB_ERR_ACKNOWLEDGE(0x05),
    MB_ERR_SLAVE_DEVICE_BUSY(0x06),
    ;
    private int code;

    ModbusErrorNum(Integer code) {
        this.code = code;
    }
}
