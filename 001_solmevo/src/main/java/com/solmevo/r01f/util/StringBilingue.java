/*
 * Serializable holder for a pair of strings, es and eu, both null by default, exposed as public
 * fields and also through getters and setters.
 */
package com.solmevo.r01f.util;

import java.io.Serializable;

/**
 * Una clase sencilla para definir strings en castellano y euskera
 */

public class StringBilingue
     implements Serializable {
    private static final long serialVersionUID = 897634520933628913L;
    public String es = null;
    public String eu = null;

    public StringBilingue(){
    }

    public StringBilingue(String newEs,
                          String newEu){
        this.es=newEs;
        this.eu=newEu;
    }

    public String toString(){
        // Prints both fields with nulls spelled out, for example new StringBilingue("hola", null)
        // gives "ES:hola - EU:null".
        StringBuilder sbR = new StringBuilder("ES:");
        sbR.append((es==null?"null":es));
        sbR.append(" - EU:");
        sbR.append((eu==null?"null":eu));
        return sbR.toString();
    }

    public String getEs() {
        return es;
    }
    public void setEs(String newEs) {
        es = newEs;
    }
    public String getEu() {
        return eu;
    }
    public void setEu(String newEu) {
        eu = newEu;
    }
}
