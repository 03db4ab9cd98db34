/*
 * Mutable boolean holder that starts false; isChecked and setChecked only read and write the
 * public field.
 */
package com.quasazo.leasing.bclstarry.app.model;

import java.io.Serializable;

/*
    描述:协议是否选中
 */                      
public class LoginChecked implements Serializable {
    
    
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
