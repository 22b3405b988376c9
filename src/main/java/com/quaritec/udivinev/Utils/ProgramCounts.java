/*
 * Gson model of per-program counters, ten named programs and eighteen numbered ones, each an int
 * read from the snake_case JSON key in its SerializedName annotation.
 */
package com.quaritec.udivinev.Utils;

import com.google.gson.annotations.SerializedName;

public class ProgramCounts {
    /**
     * Every counter starts at 0. Gson builds this class through its no-argument constructor, so a
     * key missing from the JSON leaves its counter at 0 instead of failing.
     */
    @SerializedName("beauty_program")
    public int beautyProgram = 0;
    @SerializedName("signature_program")
    public int signatureProgram = 0;
    @SerializedName("butt_cuddle_program")
    public int buttCuddleProgram = 0;
    @SerializedName("head_and_neck_program")
    public int headAndNeckProgram = 0;
    @SerializedName("lumbar_pamper_program")
    public int lumbarPamperProgram = 0;
    @SerializedName("manual_program")
    public int manualProgram = 0;
    @SerializedName("sleep_program")
    public int sleepProgram = 0;
    @SerializedName("stretch_program")
    public int stretchProgram = 0;
    @SerializedName("sports_program")
    public int sportsProgram = 0;
    @SerializedName("neck_and_shoulder_program")
    public int neckAndShoulderProgram = 0;
    /**
     * The numbered keys run from program_no_1 to program_no_18, the same count as
     * ProgramNames.programCount.
     */
    @SerializedName("program_no_1")
    public int programNo1 = 0;
    @SerializedName("program_no_2")
    public int programNo2 = 0;
    @SerializedName("program_no_3")
    public int programNo3 = 0;
    @SerializedName("program_no_4")
    public int programNo4 = 0;
    @SerializedName("program_no_5")
    public int programNo5 = 0;
    @SerializedName("program_no_6")
    public int programNo6 = 0;
    @SerializedName("program_no_7")
    public int programNo7 = 0;
    @SerializedName("program_no_8")
    public int programNo8 = 0;
    @SerializedName("program_no_9")
    public int programNo9 = 0;
    @SerializedName("program_no_10")
    public int programNo10 = 0;
    @SerializedName("program_no_11")
    public int programNo11 = 0;
    @SerializedName("program_no_12")
    public int programNo12 = 0;
    @SerializedName("program_no_13")
    public int programNo13 = 0;
    @SerializedName("program_no_14")
    public int programNo14 = 0;
    @SerializedName("program_no_15")
    public int programNo15 = 0;
    @SerializedName("program_no_16")
    public int programNo16 = 0;
    @SerializedName("program_no_17")
    public int programNo17 = 0;
    @SerializedName("program_no_18")
    public int programNo18 = 0;
}
