/*
 * Holds four parallel lists keyed by the same program index 0..27: enum type, schedule title
 * resource, program title resource and string name, so one index reads all four. JvmName exposes
 * them to Java as ProgramCatalog. An entry must be added or removed at the same position in every
 * list.
 */
@file:JvmName("ProgramCatalog")

package app.ble.chair

import com.quaritec.udivinev.R.string
import app.state.ProgramType

/**
 * Indices 0..9 are named programs and 10..27 are numbered ones, where index i is PROGRAM_(i - 9).
 */
val programTypes = listOf(
    ProgramType.MANUAL_PROGRAM, //0
    ProgramType.ULOVE2_SIGNATURE_PROGRAM, //1
    ProgramType.HEAD_AND_NECK_PROGRAM, //2
    ProgramType.NECK_AND_SHOULDER_PROGRAM, //3
    ProgramType.LUMBAR_AND_BUTT_PROGRAM, //4
    ProgramType.BUTT_AND_THIGHS_PROGRAM, //5
    ProgramType.SPORTS_PROGRAM, //6
    ProgramType.STRETCH_PROGRAM, //7
    ProgramType.BEAUTY_PROGRAM, //8
    ProgramType.SLEEP_PROGRAM, //9
    ProgramType.PROGRAM_1, //10
    ProgramType.PROGRAM_2, //11
    ProgramType.PROGRAM_3, //12
    ProgramType.PROGRAM_4, //13
    ProgramType.PROGRAM_5, //14
    ProgramType.PROGRAM_6, //15
    ProgramType.PROGRAM_7, //16
    ProgramType.PROGRAM_8, //17
    ProgramType.PROGRAM_9, //18
    ProgramType.PROGRAM_10, //19
    ProgramType.PROGRAM_11, //20
    ProgramType.PROGRAM_12, //21
    ProgramType.PROGRAM_13, //22
    ProgramType.PROGRAM_14, //23
    ProgramType.PROGRAM_15, //24
    ProgramType.PROGRAM_16, //25
    ProgramType.PROGRAM_17, //26
    ProgramType.PROGRAM_18 //27
)

/**
 * Titles for schedule screens; index 0 reuses manual_program rather than a schedule_plan entry.
 */
val scheduleTitleIds = listOf(
    string.manual_program,
    string.schedule_plan_ulove2_signature,
    string.schedule_plan_head_and_neck,
    string.schedule_plan_neck_and_shoulders,
    string.schedule_plan_lumbar_and_butt,
    string.schedule_plan_butt_and_thighs,
    string.schedule_plan_sports,
    string.schedule_plan_stretch,
    string.schedule_plan_beauty,
    string.schedule_plan_sleep,
    string.program_no_1,
    string.program_no_2,
    string.program_no_3,
    string.program_no_4,
    string.program_no_5,
    string.program_no_6,
    string.program_no_7,
    string.program_no_8,
    string.program_no_9,
    string.program_no_10,
    string.program_no_11,
    string.program_no_12,
    string.program_no_13,
    string.program_no_14,
    string.program_no_15,
    string.program_no_16,
    string.program_no_17,
    string.program_no_18
)

/**
 * Indices 8 and 9 share program_j, and the letters do not run in index order, so a title cannot be
 * mapped back to a single index.
 */
val programTitleIds = listOf(
    string.program_a,
    string.program_b,
    string.program_c,
    string.program_e,
    string.program_f,
    string.program_g,
    string.program_i,
    string.program_d,
    string.program_j,
    string.program_j,
    string.program_no_1,
    string.program_no_2,
    string.program_no_3,
    string.program_no_4,
    string.program_no_5,
    string.program_no_6,
    string.program_no_7,
    string.program_no_8,
    string.program_no_9,
    string.program_no_10,
    string.program_no_11,
    string.program_no_12,
    string.program_no_13,
    string.program_no_14,
    string.program_no_15,
    string.program_no_16,
    string.program_no_17,
    string.program_no_18
)

/**
 * Names do not always match the enum names, for example index 4 is lumbar_pamper_program for
 * LUMBAR_AND_BUTT_PROGRAM, so neither can be derived from the other.
 */
val programNames = listOf(
    "manual_program",
    "signature_program",
    "head_and_neck_program",
    "neck_and_shoulder_program",
    "lumbar_pamper_program",
    "butt_cuddle_program",
    "sports_program",
    "stretch_program",
    "beauty_program",
    "sleep_program",
    "program_no_1",
    "program_no_2",
    "program_no_3",
    "program_no_4",
    "program_no_5",
    "program_no_6",
    "program_no_7",
    "program_no_8",
    "program_no_9",
    "program_no_10",
    "program_no_11",
    "program_no_12",
    "program_no_13",
    "program_no_14",
    "program_no_15",
    "program_no_16",
    "program_no_17",
    "program_no_18"
)
