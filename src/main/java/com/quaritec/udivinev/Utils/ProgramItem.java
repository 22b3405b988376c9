/*
 * Holds one program record filled by Gson from JSON, with each field mapped by its @SerializedName
 * key. Apart from the getters it carries two pieces of local state that no JSON key fills: a
 * selection string that starts at "0" and a checked flag. getNumericProgramId derives a
 * digits-only id from the raw program id.
 */
package com.quaritec.udivinev.Utils;

import androidx.databinding.BaseObservable;

import com.google.gson.annotations.SerializedName;

/**
 * Data model for program item.
 */
public class ProgramItem extends BaseObservable {
    @SerializedName("programId")
    private String programId;

    @SerializedName("programName")
    private String programName;

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("longDescription")
    private String longDescription;

    @SerializedName("programDatFile")
    private String programDatFile;

    @SerializedName("programDatBmp")
    private String programDatBmp;

    @SerializedName("programDatBanner")
    private String programDatBanner;

    @SerializedName("programDatBanner2")
    private String programDatBanner2;

    /**
     * The JSON key is "isPurchased" while the field is "purchased"; the annotation keeps the two
     * linked.
     */
    @SerializedName("isPurchased")
    private boolean purchased;

    @SerializedName("price")
    private String price;

    @SerializedName("trialAvailable")
    private boolean trialAvailable;

    @SerializedName("trialAvailed")
    private boolean trialAvailed;

    /**
     * Not mapped to a JSON key and changed only through setSelection.
     */
    private String selection = "0";

    boolean checked=false;

    public String getSelection() {
        return selection;
    }

    public boolean isTrialAvailable() {
        return trialAvailable;
    }

    public boolean isTrialAvailed() {
        return trialAvailed;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getDatBanner() {
        return programDatBanner;
    }

    public String getDatBmp() {
        return programDatBmp;
    }

    public String getDatFile() {
        return programDatFile;
    }

    /**
     * Function to get numeric program id from string id.
     * @return numeric program id
     */
    public String getNumericProgramId(){
        // contains is used, not startsWith, and the part after the first "-" is returned trimmed:
        // "OS890- 42" gives "42".
        if(programId != null && programId.contains("OS890-")){
            return programId.split("-")[1].trim();
        }
        else if(programId != null && programId.matches("[0-9]+")){
            return programId;
        }
        else{
            // A null id or any other format, such as "abc", gives null, so callers must handle a
            // missing numeric id.
            return null;
        }
    }

    public String getPrice() {
        return price;
    }

    public String getDatBanner2() {
        return programDatBanner2;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getProgramName() {
        return programName;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }
}
