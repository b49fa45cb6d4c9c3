/*
 * A read-only account link made of a name, a type and a uid, all strings. It is Serializable, so a
 * User holding a list of these can be written out.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class ThridPartDto implements Serializable {
    private String associationName;
    private String type;
    private String uid;

    public String getAssociationName() {
        return associationName;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }
}
