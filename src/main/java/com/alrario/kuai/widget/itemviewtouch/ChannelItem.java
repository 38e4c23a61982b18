/*
 * Plain holder of a channel's numeric id and display name, both set through setters; they start as
 * 0 and null.
 */
package com.alrario.kuai.widget.itemviewtouch;

/**
 * 频道
 */
public class ChannelItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
