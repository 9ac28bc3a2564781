/*
 * Room entity for the im_settings table that keeps the IM login fields; Room reads and writes it
 * through the getters and setters.
 */
package com.sm.pl.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The IM (MQTT) credentials the login hands out. Stored as a single row with id 0.
 */
@Entity(tableName = "im_settings")
public class IMSettings {

    @PrimaryKey
    private int id;

    private String username;

    private String pwd;

    private String clientId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
