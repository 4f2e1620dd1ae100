package com.norrenex.earth3dlivewallpaper;

/**
 * One row of the TV menu list: the label it shows.
 */
public class Model {
    private final String m_sName;

    public Model(String sName) {
        m_sName = sName;
    }

    public String getName() {
        return m_sName;
    }
}
