/*
 * Builds two lookups between program numbers 1 to 18 and names such as "program_3", filled in the
 * constructor.
 */
package com.quaritec.udivinev.Utils;

import java.util.HashMap;

import timber.log.Timber;

import org.json.JSONArray;

public class ProgramNames {
    public HashMap<Integer, String> programNameById = new HashMap<>();
    public HashMap<String, Integer> programIdByName  = new HashMap<>();
    public JSONArray programsJson = new JSONArray();
    /**
     * The constructor loop reads this value, so changing it after construction leaves the maps as
     * they are.
     */
    public int programCount = 18;

    public ProgramNames() {
        for(int i=1; i<=programCount; i++){
            String name = "program_" + String.valueOf(i);
            Timber.d("FJOAI " + name);
            programNameById.put(i, name);
            programIdByName.put(name, i);
        }

    }
}
