/*
 * Wraps the list of DMDesk entries that Gson reads from or writes to the JSON key "desks"; the
 * list stays null when that key is absent.
 */
package com.talmelia.myarena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DMData {

    @SerializedName("desks")
    @Expose
    private List<DMDesk> desks = null;

    public List<DMDesk> getDesks() {
        return desks;
    }

    public void setDesks(List<DMDesk> desks) {
        this.desks = desks;
    }

}
