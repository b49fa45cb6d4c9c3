package com.bramerix.cbn4android.bean.control;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ControlBean {
    @Id(autoincrement = true)
    private  Long id;
    private String hxName;
    private String controlString;

    @Generated(hash = 221115272)
    public ControlBean(Long id, String hxName, String controlString) {
        this.id = id;
        this.hxName = hxName;
        this.controlString = controlString;
    }

    @Generated(hash = 1266453479)
    public ControlBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHxName() {
        return this.hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    public String getControlString() {
        return this.controlString;
    }

    public void setControlString(String controlString) {
        this.controlString = controlString;
    }


}
