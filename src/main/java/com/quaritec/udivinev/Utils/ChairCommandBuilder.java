/*
 * Assembles a 13-byte command for the chair and keeps its settings in SharePref. Byte 0 is set to
 * 0xC0, bytes 1 to 10 each pack several settings given as base-2 strings, and byte 12 is an XOR
 * checksum; byte 11 is never written, so it stays zero. Each setter shifts its parsed inputs into
 * place, ORs in what the byte already held, then saves every input string under its own SharePref
 * key. buildCommand runs all ten setters, with built-in defaults on the first run or with the
 * strings read back from SharePref afterwards, so saved values carry into the next command.
 */
package com.quaritec.udivinev.Utils;

import android.content.Context;

import java.util.Arrays;

/**
 *
 * Class to create byte[] command to be sent to chair.
 * Each setter packs its values into one byte of the command and stores them in SharePref.
 *
 */
public class ChairCommandBuilder {

    /**
     * Used only to reach SharePref, both when the setters save and when buildCommand reads back.
     */
    private Context context;

    /**
     * Always 13 bytes. buildCommand returns this same array, not a copy, so a caller holding it
     * sees the changes made by later setter calls or rebuilds.
     */
    public byte[] commandBytes = new byte[13];

    /**
     * Public, mutable binary strings that buildCommand passes as defaults on the first run. Each
     * name's suffix only tells same-valued fields apart.
     */
    public String bitsPair00A = "00";
    public String bitsPair01A = "01";
    public String bitsPair01B = "01";
    public String bitsPair10A = "10";
    public String bitsBit0A = "0";
    public String bitsPair01C = "01";
    public String bitsPair10B = "10";
    public String bitsPair11A = "11";
    public String bitsPair01D = "01";
    public String bitsPair10C = "10";
    public String bitsPair11B = "11";
    public String bitsPair00B = "00";
    public String bitsPair01E = "01";
    public String bitsPair10D = "10";
    public String bitsBit0B = "0";
    public String bitsBit1A = "1";
    public String bitsBit0C = "0";
    public String bitsBit1B = "1";
    public String bitsPair01F = "01";
    public String bitsPair10E = "10";
    public String bitsBit0D = "0";
    public String bitsBit0E = "0";
    public String bitsPair00C = "00";
    public String bitsPair01G = "01";
    public String bitsPair10F = "10";
    public String bitsPair11C = "11";

    public ChairCommandBuilder(Context context) {
        this.context = context;
        // With every byte at zero, the first OR in each setter acts as a plain assignment on a new
        // instance.
        Arrays.fill(commandBytes, (byte) 0x00);
    }

    /**
     * Packs binary values into command byte 1.
     */
    public void setRollingSettings(String roll, String roller_type, String thigh_air,
                                   String lower_arm, String upper_arm_air) {
        // The byte's prior contents are OR-ed back in below, so bits can be added but never
        // cleared on this instance. Calling a setter twice gives the union of both calls' bits.
        Byte tempByte = commandBytes[1];
        // Byte.parseByte with radix 2 throws NumberFormatException for null, empty or non-binary
        // text, or a value above 127. First-run defaults "10","11","01","01","01" give
        // 0x80|0x30|0x04|0x02|0x01 = 0xB7.
        commandBytes[1] = (byte) ((Byte.parseByte(roll, 2) << 6) |
                (Byte.parseByte(roller_type, 2) << 4) |
                (Byte.parseByte(thigh_air, 2) << 2) |
                (Byte.parseByte(lower_arm, 2) << 1) |
                (Byte.parseByte(upper_arm_air, 2)));
        commandBytes[1] |= tempByte;
        // The strings are saved only after the byte is built, so input that fails to parse is
        // never stored.
        SharePref.set_status(context, "rolling", roll);
        SharePref.set_status(context, "type", roller_type);
        SharePref.set_status(context, "thigh_air", thigh_air);
        SharePref.set_status(context, "lower_arm_air", lower_arm);
        SharePref.set_status(context, "upper_arm_air", upper_arm_air);
    }

    /**
     * Packs binary values into command byte 3; the 3D strength takes bits 1 to 3.
     */
    public void setAirStrengthSettings(String thigh_air_strength, String lower_arm_air_strength,
                                       String upper_arm_air_st, String three_d_strength,
                                       String foot_heater) {
        // First-run defaults "01","01","01","11","01" give 0x40|0x20|0x10|0x06|0x01 = 0x77.
        Byte tempByte = commandBytes[3];
        // three_d_strength is parsed base 2 like its neighbours, so "11" is 3; shifted left by 1 it
        // sets bits 1 and 2 and leaves bit 4 to upper_arm_air_st.
        commandBytes[3] = (byte) ((Byte.parseByte(thigh_air_strength, 2) << 6) |
                (Byte.parseByte(lower_arm_air_strength, 2) << 5) |
                (Byte.parseByte(upper_arm_air_st, 2) << 4) |
                (Byte.parseByte(three_d_strength, 2) << 1) |
                (Byte.parseByte(foot_heater, 2)));
        commandBytes[3] |= tempByte;
        // The keys differ from the parameter names (lower arm is stored as "arm_air_strength");
        // buildCommand must read back these exact keys.
        SharePref.set_status(context, "thigh_air_strength", thigh_air_strength);
        SharePref.set_status(context, "arm_air_strength", lower_arm_air_strength);
        SharePref.set_status(context, "shoulder_air_strength", upper_arm_air_st);
        SharePref.set_status(context, "shoulder_3d_strength", three_d_strength);
        SharePref.set_status(context, "foot_heater", foot_heater);
    }

    /**
     * Packs binary values into command byte 6; the 3D strength takes bits 5 to 7.
     */
    public void setPinchingSettings(String strength3D, String speed_pinching,
                                    String time_pinching, String foot_pinching) {
        // First-run defaults "11","01","10","00" give 0x60|0x08|0x04|0x00 = 0x6C.
        Byte tempByte = commandBytes[6];
        // The shifted value can exceed 8 bits, and the cast keeps only the low byte. Example:
        // strength3D "1011" is 11 << 5 = 0x160, leaving 0x60.
        commandBytes[6] = (byte) ((Byte.parseByte(strength3D, 2) << 5) |
                (Byte.parseByte(speed_pinching, 2) << 3) |
                (Byte.parseByte(time_pinching, 2) << 1) |
                (Byte.parseByte(foot_pinching, 2)));
        commandBytes[6] |= tempByte;
        // Like the other 3D strengths, the raw binary string is stored, so reading it back and
        // parsing base 2 gives the same bits.
        SharePref.set_status(context, "pinching_3d_shoulder_strength", String.valueOf(strength3D));
        SharePref.set_status(context, "pinching_speed", speed_pinching);
        SharePref.set_status(context, "pinching_duration", time_pinching);
        SharePref.set_status(context, "pinching", foot_pinching);
    }

    /**
     * Packs binary values into command byte 8; the 3D strength takes bits 4 to 6.
     */
    public void setAutoModeSettings(String retrieve_vendor_mode, String three_d_strength,
                                    String air_auto, String back_warm_air) {
        // First-run defaults "00","11","01","01" give 0x00|0x30|0x08|0x01 = 0x39.
        Byte tempByte = commandBytes[8];
        // three_d_strength "11" in base 2 shifts to 0x30, setting bits 4 and 5. Bit 7 is left to
        // retrieve_vendor_mode.
        commandBytes[8] = (byte) ((Byte.parseByte(retrieve_vendor_mode, 2) << 7) |
                (Byte.parseByte(three_d_strength, 2) << 4) |
                (Byte.parseByte(air_auto, 2) << 3) |
                (Byte.parseByte(back_warm_air, 2)));
        commandBytes[8] |= tempByte;
        // Stored under "vendor_mode" and "auto_..." keys, which buildCommand reads back in the
        // same order.
        SharePref.set_status(context, "vendor_mode", retrieve_vendor_mode);
        SharePref.set_status(context, "auto_butt_3d_strength", three_d_strength);
        SharePref.set_status(context, "auto_air_strength", air_auto);
        SharePref.set_status(context, "auto_back_warm_air", back_warm_air);
    }

    /**
     * Packs binary values into command byte 7.
     */
    public void setAutoVibrationSettings(String vibrationgeneric_ring, String foot_auto,
                                         String back_waist_8_auto) {
        Byte tempByte = commandBytes[7];
        // Bits 3 to 5 are not set by any input here. First-run defaults "01","01","01" give
        // 0x40|0x04|0x01 = 0x45.
        commandBytes[7] = (byte) ((Byte.parseByte(vibrationgeneric_ring, 2) << 6) |
                (Byte.parseByte(foot_auto, 2) << 2) |
                (Byte.parseByte(back_waist_8_auto, 2)));
        commandBytes[7] |= tempByte;
        SharePref.set_status(context, "auto_vibration", vibrationgeneric_ring);
        SharePref.set_status(context, "auto_foot_speed", foot_auto);
        // The third value is stored as "pinching_back_warm_air", not under an "auto_" key;
        // buildCommand reads that same key back.
        SharePref.set_status(context, "pinching_back_warm_air", back_waist_8_auto);
    }

    /**
     * Packs binary values into command byte 2.
     */
    public void setVibrationSettings(String vibration_ring_strength, String vibration_foot,
                                     String vibration_width, String vibration_speed) {
        Byte tempByte = commandBytes[2];
        // Bit 0 is never set by this method. With width at bit 2 and speed at bit 1, a two-bit
        // speed reaches into bit 2: first-run "11" for all four gives 0xC0|0x30|0x0C|0x06 = 0xFE.
        commandBytes[2] = (byte) ((Byte.parseByte(vibration_ring_strength, 2) << 6) |
                (Byte.parseByte(vibration_foot, 2) << 4) |
                (Byte.parseByte(vibration_width, 2) << 2) |
                (Byte.parseByte(vibration_speed, 2) << 1));
        commandBytes[2] |= tempByte;
        SharePref.set_status(context, "vibration", vibration_ring_strength);
        SharePref.set_status(context, "foot", vibration_foot);
        SharePref.set_status(context, "width", vibration_width);
        SharePref.set_status(context, "speed", vibration_speed);
    }

    /**
     * Packs binary values into command byte 4; the lumbar 3D strength takes bits 4 to 6.
     */
    public void setKneadSettings(String knead_rotation, String three_d_lumbar, String air_waist,
                                 String calf_air) {
        // First-run defaults "0","11","01","11" give 0x00|0x30|0x04|0x03 = 0x37.
        Byte tempByte = commandBytes[4];
        // As in setAutoModeSettings, "11" for three_d_lumbar shifts to 0x30 and leaves bit 7 to
        // knead_rotation.
        commandBytes[4] = (byte) ((Byte.parseByte(knead_rotation, 2) << 7) |
                (Byte.parseByte(three_d_lumbar, 2) << 4) |
                (Byte.parseByte(air_waist, 2) << 2) |
                (Byte.parseByte(calf_air, 2)));
        commandBytes[4] |= tempByte;
        // "lumbar_3d_strength" is also written by setLanguageAndWorkMode, so the store keeps
        // whichever of the two ran last. buildCommand feeds that one value to both setters.
        SharePref.set_status(context, "knead_direction", knead_rotation);
        SharePref.set_status(context, "lumbar_3d_strength", three_d_lumbar);
        SharePref.set_status(context, "back_warm_air", air_waist);
        SharePref.set_status(context, "calf_speed", calf_air);
    }

    /**
     * Packs binary strengths into command byte 9: bits 5 to 7 and bits 2 to 4.
     */
    public void setAutoShoulderLumbarStrength(String three_d_shoulder_strength,
                                              String three_d_lumbar) {
        // First-run "11","11" give 0x6C here, and bits 0 and 1 are never set by this method.
        Byte tempByte = commandBytes[9];
        // Both values are binary. With "11" and "11", 3 << 5 = 0x60 and 3 << 2 = 0x0C; OR-ed
        // that is 0x6C.
        commandBytes[9] = (byte) ((Byte.parseByte(three_d_shoulder_strength, 2) << 5) |
                (Byte.parseByte(three_d_lumbar, 2) << 2));
        commandBytes[9] |= tempByte;
        SharePref.set_status(context, "auto_shoulder_3d_strength", three_d_shoulder_strength);
        SharePref.set_status(context, "auto_lumbar_3d_strength", three_d_lumbar);
    }

    /**
     * Packs binary values into command byte 5; the lumbar 3D strength takes bits 5 to 7.
     */
    public void setLanguageAndWorkMode(String three_d_lumbar_2, String language, String work_mode) {
        // First-run defaults "11","0","0" give 0x60; the language takes bits 1 to 4, so a value
        // above "1111" would reach bit 5.
        Byte tempByte = commandBytes[5];
        commandBytes[5] = (byte) ((Byte.parseByte(three_d_lumbar_2, 2) << 5) |
                (Byte.parseByte(language, 2) << 1) |
                (Byte.parseByte(work_mode, 2)));
        commandBytes[5] |= tempByte;
        SharePref.set_status(context, "lumbar_3d_strength", three_d_lumbar_2);
        SharePref.set_status(context, "language", language);
        SharePref.set_status(context, "work_mode", work_mode);
    }

    /**
     * Packs binary values into command byte 10.
     */
    public void setSeatRollSettings(String seat_roll_frontback, String seat_roll_roll,
                                    String seat_roll_knead) {
        Byte tempByte = commandBytes[10];
        // First-run defaults "0","01","01" give 0x00|0x02|0x01 = 0x03.
        commandBytes[10] = (byte) ((Byte.parseByte(seat_roll_frontback, 2) << 2) |
                (Byte.parseByte(seat_roll_roll, 2) << 1) |
                (Byte.parseByte(seat_roll_knead, 2)));
        commandBytes[10] |= tempByte;
        SharePref.set_status(context, "seatroll_frontback", seat_roll_frontback);
        SharePref.set_status(context, "seatroll_roll", seat_roll_roll);
        SharePref.set_status(context, "seatroll_knead", seat_roll_knead);
    }

    /**
     * Builds the byte[] command from the values cached in SharePref.
     * If no params have been written yet, a set of default values is used
     * and the params are marked as written.
     * The last byte is the XOR checksum of bytes 0 to 11.
     *
     * @return the command bytes
     */
    public byte[] buildCommand() {

        // Written on every build, before the checksum below reads it.
        commandBytes[0] = (byte) 0xC0;

        // The persisted written flag selects the branch: defaults when nothing has been saved yet,
        // otherwise the values stored by earlier setter calls.
        if (!SharePref.get_param_written_bool(context)) {

            // Every setter also saves its defaults, so the next build's else branch finds every
            // key it reads. On a fresh instance this branch yields bytes 1 to 10 of B7 FE 77 37 60
            // 6C 45 39 6C 03.
            setRollingSettings(bitsPair10A, bitsPair11A, bitsPair01A, bitsPair01A, bitsPair01A);
            setVibrationSettings(bitsPair11B, bitsPair11B, bitsPair11B, bitsPair11B);
            setAirStrengthSettings(bitsPair01D, bitsPair01D, bitsPair01D, "11", bitsPair01A);
            setKneadSettings(bitsBit0C, "11", bitsPair01D, bitsPair11B);
            setLanguageAndWorkMode("11", "0", "0");
            setPinchingSettings("11", bitsPair01D, bitsPair10E, bitsPair00A);
            setAutoVibrationSettings(bitsPair01A, bitsPair01A, bitsPair01D);
            setAutoModeSettings(bitsPair00A, "11", bitsPair01D, bitsPair01G);
            setAutoShoulderLumbarStrength("11", "11");
            setSeatRollSettings(bitsBit0D, bitsPair01A, bitsPair01A);

            // Set only after all ten setters succeed; if one throws on a bad string, the flag
            // stays false and the next build retries the defaults.
            SharePref.set_param_written_bool(context, true);

        } else {

            // Each setter re-saves the value it reads, so this branch leaves the store unchanged.
            // Because the setters OR into the existing array, calling buildCommand again on the
            // same instance can only keep or add bits.
            setRollingSettings(SharePref.get_status(context, "rolling"),
                    SharePref.get_status(context, "type"),
                    SharePref.get_status(context, "thigh_air"),
                    SharePref.get_status(context, "lower_arm_air"),
                    SharePref.get_status(context, "upper_arm_air"));

            setVibrationSettings(SharePref.get_status(context, "vibration"),
                    SharePref.get_status(context, "foot"),
                    SharePref.get_status(context, "width"),
                    SharePref.get_status(context, "speed"));

            // The 3D strengths are read back from where their setters saved them, like the rest.
            setAirStrengthSettings(SharePref.get_status(context, "thigh_air_strength"),
                    SharePref.get_status(context, "arm_air_strength"),
                    SharePref.get_status(context, "shoulder_air_strength"),
                    SharePref.get_status(context, "shoulder_3d_strength"),
                    SharePref.get_status(context, "foot_heater"));

            setKneadSettings(SharePref.get_status(context, "knead_direction"),
                    SharePref.get_status(context, "lumbar_3d_strength"),
                    SharePref.get_status(context, "back_warm_air"),
                    SharePref.get_status(context, "calf_speed"));

            // Reads the same key as setKneadSettings above, so bits 4 to 6 of byte 4 and bits 5 to
            // 7 of byte 5 come from one stored string.
            setLanguageAndWorkMode(SharePref.get_status(context, "lumbar_3d_strength"),
                    SharePref.get_status(context, "language"),
                    SharePref.get_status(context, "work_mode"));

            setPinchingSettings(SharePref.get_status(context, "pinching_3d_shoulder_strength"),
                    SharePref.get_status(context, "pinching_speed"),
                    SharePref.get_status(context, "pinching_duration"),
                    SharePref.get_status(context, "pinching"));

            setAutoVibrationSettings(SharePref.get_status(context, "auto_vibration"),
                    SharePref.get_status(context, "auto_foot_speed"),
                    SharePref.get_status(context, "pinching_back_warm_air"));

            setAutoModeSettings(SharePref.get_status(context, "vendor_mode"),
                    SharePref.get_status(context, "auto_butt_3d_strength"),
                    SharePref.get_status(context, "auto_air_strength"),
                    SharePref.get_status(context, "auto_back_warm_air"));

            setAutoShoulderLumbarStrength(SharePref.get_status(context, "auto_shoulder_3d_strength"),
                    SharePref.get_status(context, "auto_lumbar_3d_strength"));

            setSeatRollSettings(SharePref.get_status(context, "seatroll_frontback"),
                    SharePref.get_status(context, "seatroll_roll"),
                    SharePref.get_status(context, "seatroll_knead"));

        }



        // The checksum starts from byte 0 and XORs bytes 1 to 11, leaving byte 12's old value out.
        // On a fresh instance's first run it comes to 0xD6, and the XOR of all 13 bytes is then
        // zero.
        commandBytes[12] = commandBytes[0];
        for (int i = 1; i < 12; i++) {
            commandBytes[12] = (byte) (commandBytes[12] ^ commandBytes[i]);
        }

        // The live field is returned, so the caller should copy it before the next build if the
        // old command must be kept.
        return commandBytes;
    }
}
