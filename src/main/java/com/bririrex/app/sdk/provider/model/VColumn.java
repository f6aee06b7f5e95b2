package com.bririrex.app.sdk.provider.model;

/**
 * A column that a DAO's table gains after its first version: name, SQL type and default value
 * (pasted into the ALTER TABLE; a text default is quoted here; null for none).
 */
public class VColumn {
    public String name;
    public String dataType;
    public Object dftValue;

    public VColumn(String name, String dataType, Object dftValue) {
        this.name = name;
        this.dataType = dataType;
        this.dftValue = dftValue instanceof String ? "'" + ((String) dftValue).replace("'", "''") + "'" : dftValue;
    }
}
