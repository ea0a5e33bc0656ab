/*
 * Holds one monitoring device record as parsed from JSON: the record id, a display name and a
 * sensor number. It is Serializable, and only the name can be changed after parsing, through
 * setName.
 */
package com.lornelio.life.pai.beans;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/*
 我的设备（空气监测仪）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EquipmentBean implements Serializable {

    @JsonProperty("id")
    private Integer id;// 设备记录id

    @JsonProperty("name")
    private String name;// 设备名称

    @JsonProperty("sensorId")
    private String sensorId;// 传感器编号

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSensorId() {
        return sensorId;
    }
}
