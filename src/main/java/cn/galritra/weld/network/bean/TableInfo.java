/*
 * Request body naming a single table by its tableName string.
 */
package cn.galritra.weld.network.bean;

public class TableInfo {
    public String tableName;

    public TableInfo(String tableName) {
        this.tableName = tableName;
    }
}
