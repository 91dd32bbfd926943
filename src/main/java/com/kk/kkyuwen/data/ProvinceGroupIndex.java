/*
 * Builds a two-level lookup of Android string resource ids: 31 top-level ids (R.string.provincer_0
 * to provincer_30) each map to an ordered list of child ids (provincer_N_1 up to a per-group last
 * suffix). The constructor fills a SparseArray once by calling one private builder per group, so a
 * new instance is complete and needs no further setup call. getIds is the single read path. The
 * number 0 returns a freshly built top-level list from getAllIds, and any other number is treated
 * as a top-level resource id and answered from the stored map. Only ids are handled here; turning
 * them into text is left to callers that hold a Resources or Context.
 */
package com.kk.kkyuwen.data;

import android.util.SparseArray;

import com.kk.kkyuwen.R;

import java.util.ArrayList;

/**
 * Holds no state besides the map built in its constructor, and no method here writes to that map
 * afterwards. Each instance therefore keeps the same 31 entries and 432 child ids for its
 * lifetime. Every construction allocates all 31 child lists again, so one kept instance can serve
 * many lookups.
 */
public class ProvinceGroupIndex {
    /**
     * Keyed by the top-level string resource id, with that group's child id list as the value.
     * SparseArray keeps int keys unboxed and sorted and finds them by binary search, so a lookup
     * among 31 keys takes about five comparisons (log2 31 ≈ 5). A key that was never put yields
     * null from get rather than an exception.
     */
    private SparseArray<ArrayList<Integer>> groups = new SparseArray<ArrayList<Integer>>();

    /**
     * Each put pairs a top-level id with the builder of the same number; for example, provincer_3
     * gets the 11 ids from getGroup3Ids. The pairing is written by hand, so adding a group needs a
     * builder, a put here and an add in getAllIds. If one of these is missed, getAllIds can list a
     * key that getIds answers with null, or the map holds a group that the top-level list never
     * shows.
     */
    public ProvinceGroupIndex() {
        // The order of the puts does not affect lookups, because SparseArray keeps its keys sorted
        // by value. Generated resource ids are distinct per name, so none of the 31 puts
        // overwrites another.
        groups.put(R.string.provincer_0, getGroup0Ids());
        groups.put(R.string.provincer_1, getGroup1Ids());
        groups.put(R.string.provincer_2, getGroup2Ids());
        groups.put(R.string.provincer_3, getGroup3Ids());
        groups.put(R.string.provincer_4, getGroup4Ids());
        groups.put(R.string.provincer_5, getGroup5Ids());
        groups.put(R.string.provincer_6, getGroup6Ids());
        groups.put(R.string.provincer_7, getGroup7Ids());
        groups.put(R.string.provincer_8, getGroup8Ids());
        groups.put(R.string.provincer_9, getGroup9Ids());
        groups.put(R.string.provincer_10, getGroup10Ids());
        groups.put(R.string.provincer_11, getGroup11Ids());
        groups.put(R.string.provincer_12, getGroup12Ids());
        groups.put(R.string.provincer_13, getGroup13Ids());
        groups.put(R.string.provincer_14, getGroup14Ids());
        groups.put(R.string.provincer_15, getGroup15Ids());
        groups.put(R.string.provincer_16, getGroup16Ids());
        groups.put(R.string.provincer_17, getGroup17Ids());
        groups.put(R.string.provincer_18, getGroup18Ids());
        groups.put(R.string.provincer_19, getGroup19Ids());
        groups.put(R.string.provincer_20, getGroup20Ids());
        groups.put(R.string.provincer_21, getGroup21Ids());
        groups.put(R.string.provincer_22, getGroup22Ids());
        groups.put(R.string.provincer_23, getGroup23Ids());
        groups.put(R.string.provincer_24, getGroup24Ids());
        groups.put(R.string.provincer_25, getGroup25Ids());
        groups.put(R.string.provincer_26, getGroup26Ids());
        groups.put(R.string.provincer_27, getGroup27Ids());
        groups.put(R.string.provincer_28, getGroup28Ids());
        groups.put(R.string.provincer_29, getGroup29Ids());
        // After this last put the map holds exactly 31 entries, matching the 31 ids that getAllIds
        // lists.
        groups.put(R.string.provincer_30, getGroup30Ids());
    }

    /**
     * Returns a new list on every call rather than a stored one, so a caller may sort or edit it
     * without affecting later calls or the map. The order is fixed from provincer_0 through
     * provincer_30, the same order as the puts in the constructor. Every element is a key that
     * getIds can answer.
     */
    public ArrayList<Integer> getAllIds() {
        // This list's order is the only ordering the index offers for the top level. Iterating the
        // SparseArray would instead follow numeric key value, which need not match the name order.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // The values are boxed, and app resource ids lie far outside the small range that
        // Integer.valueOf caches (-128 to 127). Two equal ids taken from different lists may
        // therefore be distinct objects, so compare them with equals or after unboxing, not with
        // ==.
        ids.add(Integer.valueOf(R.string.provincer_0));
        ids.add(Integer.valueOf(R.string.provincer_1));
        ids.add(Integer.valueOf(R.string.provincer_2));
        ids.add(Integer.valueOf(R.string.provincer_3));
        ids.add(Integer.valueOf(R.string.provincer_4));
        ids.add(Integer.valueOf(R.string.provincer_5));
        ids.add(Integer.valueOf(R.string.provincer_6));
        ids.add(Integer.valueOf(R.string.provincer_7));
        ids.add(Integer.valueOf(R.string.provincer_8));
        ids.add(Integer.valueOf(R.string.provincer_9));
        ids.add(Integer.valueOf(R.string.provincer_10));
        ids.add(Integer.valueOf(R.string.provincer_11));
        ids.add(Integer.valueOf(R.string.provincer_12));
        ids.add(Integer.valueOf(R.string.provincer_13));
        ids.add(Integer.valueOf(R.string.provincer_14));
        ids.add(Integer.valueOf(R.string.provincer_15));
        ids.add(Integer.valueOf(R.string.provincer_16));
        ids.add(Integer.valueOf(R.string.provincer_17));
        ids.add(Integer.valueOf(R.string.provincer_18));
        ids.add(Integer.valueOf(R.string.provincer_19));
        ids.add(Integer.valueOf(R.string.provincer_20));
        ids.add(Integer.valueOf(R.string.provincer_21));
        ids.add(Integer.valueOf(R.string.provincer_22));
        ids.add(Integer.valueOf(R.string.provincer_23));
        ids.add(Integer.valueOf(R.string.provincer_24));
        ids.add(Integer.valueOf(R.string.provincer_25));
        ids.add(Integer.valueOf(R.string.provincer_26));
        ids.add(Integer.valueOf(R.string.provincer_27));
        ids.add(Integer.valueOf(R.string.provincer_28));
        ids.add(Integer.valueOf(R.string.provincer_29));
        ids.add(Integer.valueOf(R.string.provincer_30));
        // The result is always 31 elements long, and it is exactly what getIds(0) hands back.
        return ids;
    }

    // 0 yields the top-level list; any other value is looked up as a top-level string resource id
    public ArrayList<Integer> getIds(int group) {
        // Zero is checked first because no generated resource id is 0, so it cannot clash with a
        // map key and can stand for the top level. For example, getIds(0) returns the 31 top-level
        // ids, while getIds(R.string.provincer_0) returns the 18 ids provincer_0_1 to
        // provincer_0_18. The numeric 0 and the id named provincer_0 are different inputs.
        if (group == 0) {
            return getAllIds();
        } else {
            // Returns the list stored in the map itself, so the same instance comes back on every
            // call and any change a caller makes to it shows up in later lookups. Any number that
            // is not one of the 31 top-level ids finds no key and yields null, including a child
            // id such as R.string.provincer_3_1. Callers must check for null before iterating.
            return groups.get(group);
        }
    }

    /**
     * Builds the 18 child ids stored under R.string.provincer_0, from provincer_0_1 to
     * provincer_0_18 in ascending suffix order. Like every group builder here it starts at suffix
     * 1, not 0, and only the constructor calls it, once per instance.
     */
    private ArrayList<Integer> getGroup0Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_0_1));
        ids.add(Integer.valueOf(R.string.provincer_0_2));
        ids.add(Integer.valueOf(R.string.provincer_0_3));
        ids.add(Integer.valueOf(R.string.provincer_0_4));
        ids.add(Integer.valueOf(R.string.provincer_0_5));
        ids.add(Integer.valueOf(R.string.provincer_0_6));
        ids.add(Integer.valueOf(R.string.provincer_0_7));
        ids.add(Integer.valueOf(R.string.provincer_0_8));
        ids.add(Integer.valueOf(R.string.provincer_0_9));
        ids.add(Integer.valueOf(R.string.provincer_0_10));
        ids.add(Integer.valueOf(R.string.provincer_0_11));
        ids.add(Integer.valueOf(R.string.provincer_0_12));
        ids.add(Integer.valueOf(R.string.provincer_0_13));
        ids.add(Integer.valueOf(R.string.provincer_0_14));
        ids.add(Integer.valueOf(R.string.provincer_0_15));
        ids.add(Integer.valueOf(R.string.provincer_0_16));
        ids.add(Integer.valueOf(R.string.provincer_0_17));
        ids.add(Integer.valueOf(R.string.provincer_0_18));
        return ids;
    }

    /**
     * Produces the 18 ids provincer_1_1 to provincer_1_18 for the key R.string.provincer_1, the
     * same size as group 0. The list object made here is the very one getIds returns for that key.
     */
    private ArrayList<Integer> getGroup1Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_1_1));
        ids.add(Integer.valueOf(R.string.provincer_1_2));
        ids.add(Integer.valueOf(R.string.provincer_1_3));
        ids.add(Integer.valueOf(R.string.provincer_1_4));
        ids.add(Integer.valueOf(R.string.provincer_1_5));
        ids.add(Integer.valueOf(R.string.provincer_1_6));
        ids.add(Integer.valueOf(R.string.provincer_1_7));
        ids.add(Integer.valueOf(R.string.provincer_1_8));
        ids.add(Integer.valueOf(R.string.provincer_1_9));
        ids.add(Integer.valueOf(R.string.provincer_1_10));
        ids.add(Integer.valueOf(R.string.provincer_1_11));
        ids.add(Integer.valueOf(R.string.provincer_1_12));
        ids.add(Integer.valueOf(R.string.provincer_1_13));
        ids.add(Integer.valueOf(R.string.provincer_1_14));
        ids.add(Integer.valueOf(R.string.provincer_1_15));
        ids.add(Integer.valueOf(R.string.provincer_1_16));
        ids.add(Integer.valueOf(R.string.provincer_1_17));
        ids.add(Integer.valueOf(R.string.provincer_1_18));
        return ids;
    }
    
    /**
     * Gives the list for R.string.provincer_2: 11 ids, provincer_2_1 to provincer_2_11, in order.
     * The order of the adds is the order callers see, so inserting an id in the middle shifts
     * every later position.
     */
    private ArrayList<Integer> getGroup2Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_2_1));
        ids.add(Integer.valueOf(R.string.provincer_2_2));
        ids.add(Integer.valueOf(R.string.provincer_2_3));
        ids.add(Integer.valueOf(R.string.provincer_2_4));
        ids.add(Integer.valueOf(R.string.provincer_2_5));
        ids.add(Integer.valueOf(R.string.provincer_2_6));
        ids.add(Integer.valueOf(R.string.provincer_2_7));
        ids.add(Integer.valueOf(R.string.provincer_2_8));
        ids.add(Integer.valueOf(R.string.provincer_2_9));
        ids.add(Integer.valueOf(R.string.provincer_2_10));
        ids.add(Integer.valueOf(R.string.provincer_2_11));
        return ids;
    }

    /**
     * Supplies the 11 ids provincer_3_1 to provincer_3_11, stored under R.string.provincer_3. So
     * getIds(R.string.provincer_3).size() is 11 and index 0 holds provincer_3_1.
     */
    private ArrayList<Integer> getGroup3Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_3_1));
        ids.add(Integer.valueOf(R.string.provincer_3_2));
        ids.add(Integer.valueOf(R.string.provincer_3_3));
        ids.add(Integer.valueOf(R.string.provincer_3_4));
        ids.add(Integer.valueOf(R.string.provincer_3_5));
        ids.add(Integer.valueOf(R.string.provincer_3_6));
        ids.add(Integer.valueOf(R.string.provincer_3_7));
        ids.add(Integer.valueOf(R.string.provincer_3_8));
        ids.add(Integer.valueOf(R.string.provincer_3_9));
        ids.add(Integer.valueOf(R.string.provincer_3_10));
        ids.add(Integer.valueOf(R.string.provincer_3_11));
        return ids;
    }

    /**
     * Returns 12 ids for R.string.provincer_4, from provincer_4_1 to provincer_4_12. A fresh
     * ArrayList is made in each builder, so no two groups share a list object.
     */
    private ArrayList<Integer> getGroup4Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_4_1));
        ids.add(Integer.valueOf(R.string.provincer_4_2));
        ids.add(Integer.valueOf(R.string.provincer_4_3));
        ids.add(Integer.valueOf(R.string.provincer_4_4));
        ids.add(Integer.valueOf(R.string.provincer_4_5));
        ids.add(Integer.valueOf(R.string.provincer_4_6));
        ids.add(Integer.valueOf(R.string.provincer_4_7));
        ids.add(Integer.valueOf(R.string.provincer_4_8));
        ids.add(Integer.valueOf(R.string.provincer_4_9));
        ids.add(Integer.valueOf(R.string.provincer_4_10));
        ids.add(Integer.valueOf(R.string.provincer_4_11));
        ids.add(Integer.valueOf(R.string.provincer_4_12));
        return ids;
    }

    /**
     * Lists the 14 ids provincer_5_1 to provincer_5_14 for R.string.provincer_5. As in every
     * group, the suffix after the group number runs without gaps, so the last suffix equals the
     * count.
     */
    private ArrayList<Integer> getGroup5Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_5_1));
        ids.add(Integer.valueOf(R.string.provincer_5_2));
        ids.add(Integer.valueOf(R.string.provincer_5_3));
        ids.add(Integer.valueOf(R.string.provincer_5_4));
        ids.add(Integer.valueOf(R.string.provincer_5_5));
        ids.add(Integer.valueOf(R.string.provincer_5_6));
        ids.add(Integer.valueOf(R.string.provincer_5_7));
        ids.add(Integer.valueOf(R.string.provincer_5_8));
        ids.add(Integer.valueOf(R.string.provincer_5_9));
        ids.add(Integer.valueOf(R.string.provincer_5_10));
        ids.add(Integer.valueOf(R.string.provincer_5_11));
        ids.add(Integer.valueOf(R.string.provincer_5_12));
        ids.add(Integer.valueOf(R.string.provincer_5_13));
        ids.add(Integer.valueOf(R.string.provincer_5_14));
        return ids;
    }

    /**
     * Nine ids, provincer_6_1 to provincer_6_9, stored under R.string.provincer_6. Groups 12 and
     * 23 have the same size, and only groups 25, 28 and 29 are smaller.
     */
    private ArrayList<Integer> getGroup6Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_6_1));
        ids.add(Integer.valueOf(R.string.provincer_6_2));
        ids.add(Integer.valueOf(R.string.provincer_6_3));
        ids.add(Integer.valueOf(R.string.provincer_6_4));
        ids.add(Integer.valueOf(R.string.provincer_6_5));
        ids.add(Integer.valueOf(R.string.provincer_6_6));
        ids.add(Integer.valueOf(R.string.provincer_6_7));
        ids.add(Integer.valueOf(R.string.provincer_6_8));
        ids.add(Integer.valueOf(R.string.provincer_6_9));
        return ids;
    }

    /**
     * Returns the 12 ids provincer_7_1 to provincer_7_12 for the key R.string.provincer_7, the
     * same size as group 4.
     */
    private ArrayList<Integer> getGroup7Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_7_1));
        ids.add(Integer.valueOf(R.string.provincer_7_2));
        ids.add(Integer.valueOf(R.string.provincer_7_3));
        ids.add(Integer.valueOf(R.string.provincer_7_4));
        ids.add(Integer.valueOf(R.string.provincer_7_5));
        ids.add(Integer.valueOf(R.string.provincer_7_6));
        ids.add(Integer.valueOf(R.string.provincer_7_7));
        ids.add(Integer.valueOf(R.string.provincer_7_8));
        ids.add(Integer.valueOf(R.string.provincer_7_9));
        ids.add(Integer.valueOf(R.string.provincer_7_10));
        ids.add(Integer.valueOf(R.string.provincer_7_11));
        ids.add(Integer.valueOf(R.string.provincer_7_12));
        return ids;
    }

    /**
     * Builds 19 ids, provincer_8_1 to provincer_8_19, for R.string.provincer_8. Group 20 also has
     * 19, and only groups 18, 21 and 22 are larger.
     */
    private ArrayList<Integer> getGroup8Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_8_1));
        ids.add(Integer.valueOf(R.string.provincer_8_2));
        ids.add(Integer.valueOf(R.string.provincer_8_3));
        ids.add(Integer.valueOf(R.string.provincer_8_4));
        ids.add(Integer.valueOf(R.string.provincer_8_5));
        ids.add(Integer.valueOf(R.string.provincer_8_6));
        ids.add(Integer.valueOf(R.string.provincer_8_7));
        ids.add(Integer.valueOf(R.string.provincer_8_8));
        ids.add(Integer.valueOf(R.string.provincer_8_9));
        ids.add(Integer.valueOf(R.string.provincer_8_10));
        ids.add(Integer.valueOf(R.string.provincer_8_11));
        ids.add(Integer.valueOf(R.string.provincer_8_12));
        ids.add(Integer.valueOf(R.string.provincer_8_13));
        ids.add(Integer.valueOf(R.string.provincer_8_14));
        ids.add(Integer.valueOf(R.string.provincer_8_15));
        ids.add(Integer.valueOf(R.string.provincer_8_16));
        ids.add(Integer.valueOf(R.string.provincer_8_17));
        ids.add(Integer.valueOf(R.string.provincer_8_18));
        ids.add(Integer.valueOf(R.string.provincer_8_19));
        return ids;
    }

    /**
     * Supplies the 13 ids provincer_9_1 to provincer_9_13, stored under R.string.provincer_9.
     * Group 16 is the only other group of this size.
     */
    private ArrayList<Integer> getGroup9Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_9_1));
        ids.add(Integer.valueOf(R.string.provincer_9_2));
        ids.add(Integer.valueOf(R.string.provincer_9_3));
        ids.add(Integer.valueOf(R.string.provincer_9_4));
        ids.add(Integer.valueOf(R.string.provincer_9_5));
        ids.add(Integer.valueOf(R.string.provincer_9_6));
        ids.add(Integer.valueOf(R.string.provincer_9_7));
        ids.add(Integer.valueOf(R.string.provincer_9_8));
        ids.add(Integer.valueOf(R.string.provincer_9_9));
        ids.add(Integer.valueOf(R.string.provincer_9_10));
        ids.add(Integer.valueOf(R.string.provincer_9_11));
        ids.add(Integer.valueOf(R.string.provincer_9_12));
        ids.add(Integer.valueOf(R.string.provincer_9_13));
        return ids;
    }

    /**
     * Returns 11 ids, provincer_10_1 to provincer_10_11, for R.string.provincer_10. Groups 2, 3
     * and 13 have the same count.
     */
    private ArrayList<Integer> getGroup10Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_10_1));
        ids.add(Integer.valueOf(R.string.provincer_10_2));
        ids.add(Integer.valueOf(R.string.provincer_10_3));
        ids.add(Integer.valueOf(R.string.provincer_10_4));
        ids.add(Integer.valueOf(R.string.provincer_10_5));
        ids.add(Integer.valueOf(R.string.provincer_10_6));
        ids.add(Integer.valueOf(R.string.provincer_10_7));
        ids.add(Integer.valueOf(R.string.provincer_10_8));
        ids.add(Integer.valueOf(R.string.provincer_10_9));
        ids.add(Integer.valueOf(R.string.provincer_10_10));
        ids.add(Integer.valueOf(R.string.provincer_10_11));
        return ids;
    }

    /**
     * Gives 16 ids, provincer_11_1 to provincer_11_16, for the key R.string.provincer_11. Group 24
     * is the only other group with this count.
     */
    private ArrayList<Integer> getGroup11Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_11_1));
        ids.add(Integer.valueOf(R.string.provincer_11_2));
        ids.add(Integer.valueOf(R.string.provincer_11_3));
        ids.add(Integer.valueOf(R.string.provincer_11_4));
        ids.add(Integer.valueOf(R.string.provincer_11_5));
        ids.add(Integer.valueOf(R.string.provincer_11_6));
        ids.add(Integer.valueOf(R.string.provincer_11_7));
        ids.add(Integer.valueOf(R.string.provincer_11_8));
        ids.add(Integer.valueOf(R.string.provincer_11_9));
        ids.add(Integer.valueOf(R.string.provincer_11_10));
        ids.add(Integer.valueOf(R.string.provincer_11_11));
        ids.add(Integer.valueOf(R.string.provincer_11_12));
        ids.add(Integer.valueOf(R.string.provincer_11_13));
        ids.add(Integer.valueOf(R.string.provincer_11_14));
        ids.add(Integer.valueOf(R.string.provincer_11_15));
        ids.add(Integer.valueOf(R.string.provincer_11_16));
        return ids;
    }

    /**
     * Nine ids, provincer_12_1 to provincer_12_9, kept under R.string.provincer_12. Iterating
     * getIds(R.string.provincer_12) visits them in exactly this order.
     */
    private ArrayList<Integer> getGroup12Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_12_1));
        ids.add(Integer.valueOf(R.string.provincer_12_2));
        ids.add(Integer.valueOf(R.string.provincer_12_3));
        ids.add(Integer.valueOf(R.string.provincer_12_4));
        ids.add(Integer.valueOf(R.string.provincer_12_5));
        ids.add(Integer.valueOf(R.string.provincer_12_6));
        ids.add(Integer.valueOf(R.string.provincer_12_7));
        ids.add(Integer.valueOf(R.string.provincer_12_8));
        ids.add(Integer.valueOf(R.string.provincer_12_9));
        return ids;
    }

    /**
     * Eleven ids, provincer_13_1 to provincer_13_11, for the key R.string.provincer_13. Like the
     * other builders it runs only during construction, so its cost is paid once per instance.
     */
    private ArrayList<Integer> getGroup13Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_13_1));
        ids.add(Integer.valueOf(R.string.provincer_13_2));
        ids.add(Integer.valueOf(R.string.provincer_13_3));
        ids.add(Integer.valueOf(R.string.provincer_13_4));
        ids.add(Integer.valueOf(R.string.provincer_13_5));
        ids.add(Integer.valueOf(R.string.provincer_13_6));
        ids.add(Integer.valueOf(R.string.provincer_13_7));
        ids.add(Integer.valueOf(R.string.provincer_13_8));
        ids.add(Integer.valueOf(R.string.provincer_13_9));
        ids.add(Integer.valueOf(R.string.provincer_13_10));
        ids.add(Integer.valueOf(R.string.provincer_13_11));
        return ids;
    }

    /**
     * Seventeen ids, provincer_14_1 to provincer_14_17, stored under R.string.provincer_14. Group
     * 15 has the same length.
     */
    private ArrayList<Integer> getGroup14Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_14_1));
        ids.add(Integer.valueOf(R.string.provincer_14_2));
        ids.add(Integer.valueOf(R.string.provincer_14_3));
        ids.add(Integer.valueOf(R.string.provincer_14_4));
        ids.add(Integer.valueOf(R.string.provincer_14_5));
        ids.add(Integer.valueOf(R.string.provincer_14_6));
        ids.add(Integer.valueOf(R.string.provincer_14_7));
        ids.add(Integer.valueOf(R.string.provincer_14_8));
        ids.add(Integer.valueOf(R.string.provincer_14_9));
        ids.add(Integer.valueOf(R.string.provincer_14_10));
        ids.add(Integer.valueOf(R.string.provincer_14_11));
        ids.add(Integer.valueOf(R.string.provincer_14_12));
        ids.add(Integer.valueOf(R.string.provincer_14_13));
        ids.add(Integer.valueOf(R.string.provincer_14_14));
        ids.add(Integer.valueOf(R.string.provincer_14_15));
        ids.add(Integer.valueOf(R.string.provincer_14_16));
        ids.add(Integer.valueOf(R.string.provincer_14_17));
        return ids;
    }

    /**
     * Seventeen ids, provincer_15_1 to provincer_15_17, for R.string.provincer_15. Ids are listed
     * by hand rather than discovered, so a resource left out here exists but cannot be reached
     * through getIds.
     */
    private ArrayList<Integer> getGroup15Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_15_1));
        ids.add(Integer.valueOf(R.string.provincer_15_2));
        ids.add(Integer.valueOf(R.string.provincer_15_3));
        ids.add(Integer.valueOf(R.string.provincer_15_4));
        ids.add(Integer.valueOf(R.string.provincer_15_5));
        ids.add(Integer.valueOf(R.string.provincer_15_6));
        ids.add(Integer.valueOf(R.string.provincer_15_7));
        ids.add(Integer.valueOf(R.string.provincer_15_8));
        ids.add(Integer.valueOf(R.string.provincer_15_9));
        ids.add(Integer.valueOf(R.string.provincer_15_10));
        ids.add(Integer.valueOf(R.string.provincer_15_11));
        ids.add(Integer.valueOf(R.string.provincer_15_12));
        ids.add(Integer.valueOf(R.string.provincer_15_13));
        ids.add(Integer.valueOf(R.string.provincer_15_14));
        ids.add(Integer.valueOf(R.string.provincer_15_15));
        ids.add(Integer.valueOf(R.string.provincer_15_16));
        ids.add(Integer.valueOf(R.string.provincer_15_17));
        return ids;
    }

    /**
     * Thirteen ids, provincer_16_1 to provincer_16_13, under R.string.provincer_16. Its index 12
     * is the last valid position in getIds(R.string.provincer_16).
     */
    private ArrayList<Integer> getGroup16Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_16_1));
        ids.add(Integer.valueOf(R.string.provincer_16_2));
        ids.add(Integer.valueOf(R.string.provincer_16_3));
        ids.add(Integer.valueOf(R.string.provincer_16_4));
        ids.add(Integer.valueOf(R.string.provincer_16_5));
        ids.add(Integer.valueOf(R.string.provincer_16_6));
        ids.add(Integer.valueOf(R.string.provincer_16_7));
        ids.add(Integer.valueOf(R.string.provincer_16_8));
        ids.add(Integer.valueOf(R.string.provincer_16_9));
        ids.add(Integer.valueOf(R.string.provincer_16_10));
        ids.add(Integer.valueOf(R.string.provincer_16_11));
        ids.add(Integer.valueOf(R.string.provincer_16_12));
        ids.add(Integer.valueOf(R.string.provincer_16_13));
        return ids;
    }

    /**
     * Fourteen ids, provincer_17_1 to provincer_17_14, for R.string.provincer_17. Groups 5, 19, 27
     * and 30 are also 14 long.
     */
    private ArrayList<Integer> getGroup17Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_17_1));
        ids.add(Integer.valueOf(R.string.provincer_17_2));
        ids.add(Integer.valueOf(R.string.provincer_17_3));
        ids.add(Integer.valueOf(R.string.provincer_17_4));
        ids.add(Integer.valueOf(R.string.provincer_17_5));
        ids.add(Integer.valueOf(R.string.provincer_17_6));
        ids.add(Integer.valueOf(R.string.provincer_17_7));
        ids.add(Integer.valueOf(R.string.provincer_17_8));
        ids.add(Integer.valueOf(R.string.provincer_17_9));
        ids.add(Integer.valueOf(R.string.provincer_17_10));
        ids.add(Integer.valueOf(R.string.provincer_17_11));
        ids.add(Integer.valueOf(R.string.provincer_17_12));
        ids.add(Integer.valueOf(R.string.provincer_17_13));
        ids.add(Integer.valueOf(R.string.provincer_17_14));
        return ids;
    }

    /**
     * Twenty-one ids, provincer_18_1 to provincer_18_21, for R.string.provincer_18. Together with
     * group 22 it is the second largest group, after group 21.
     */
    private ArrayList<Integer> getGroup18Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_18_1));
        ids.add(Integer.valueOf(R.string.provincer_18_2));
        ids.add(Integer.valueOf(R.string.provincer_18_3));
        ids.add(Integer.valueOf(R.string.provincer_18_4));
        ids.add(Integer.valueOf(R.string.provincer_18_5));
        ids.add(Integer.valueOf(R.string.provincer_18_6));
        ids.add(Integer.valueOf(R.string.provincer_18_7));
        ids.add(Integer.valueOf(R.string.provincer_18_8));
        ids.add(Integer.valueOf(R.string.provincer_18_9));
        ids.add(Integer.valueOf(R.string.provincer_18_10));
        ids.add(Integer.valueOf(R.string.provincer_18_11));
        ids.add(Integer.valueOf(R.string.provincer_18_12));
        ids.add(Integer.valueOf(R.string.provincer_18_13));
        ids.add(Integer.valueOf(R.string.provincer_18_14));
        ids.add(Integer.valueOf(R.string.provincer_18_15));
        ids.add(Integer.valueOf(R.string.provincer_18_16));
        ids.add(Integer.valueOf(R.string.provincer_18_17));
        ids.add(Integer.valueOf(R.string.provincer_18_18));
        ids.add(Integer.valueOf(R.string.provincer_18_19));
        ids.add(Integer.valueOf(R.string.provincer_18_20));
        ids.add(Integer.valueOf(R.string.provincer_18_21));
        return ids;
    }

    /**
     * Fourteen ids, provincer_19_1 to provincer_19_14, stored under R.string.provincer_19. Its
     * first element is provincer_19_1; no provincer_19_0 is ever added.
     */
    private ArrayList<Integer> getGroup19Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_19_1));
        ids.add(Integer.valueOf(R.string.provincer_19_2));
        ids.add(Integer.valueOf(R.string.provincer_19_3));
        ids.add(Integer.valueOf(R.string.provincer_19_4));
        ids.add(Integer.valueOf(R.string.provincer_19_5));
        ids.add(Integer.valueOf(R.string.provincer_19_6));
        ids.add(Integer.valueOf(R.string.provincer_19_7));
        ids.add(Integer.valueOf(R.string.provincer_19_8));
        ids.add(Integer.valueOf(R.string.provincer_19_9));
        ids.add(Integer.valueOf(R.string.provincer_19_10));
        ids.add(Integer.valueOf(R.string.provincer_19_11));
        ids.add(Integer.valueOf(R.string.provincer_19_12));
        ids.add(Integer.valueOf(R.string.provincer_19_13));
        ids.add(Integer.valueOf(R.string.provincer_19_14));
        return ids;
    }

    /**
     * Nineteen ids, provincer_20_1 to provincer_20_19, for R.string.provincer_20, the same count
     * as group 8.
     */
    private ArrayList<Integer> getGroup20Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_20_1));
        ids.add(Integer.valueOf(R.string.provincer_20_2));
        ids.add(Integer.valueOf(R.string.provincer_20_3));
        ids.add(Integer.valueOf(R.string.provincer_20_4));
        ids.add(Integer.valueOf(R.string.provincer_20_5));
        ids.add(Integer.valueOf(R.string.provincer_20_6));
        ids.add(Integer.valueOf(R.string.provincer_20_7));
        ids.add(Integer.valueOf(R.string.provincer_20_8));
        ids.add(Integer.valueOf(R.string.provincer_20_9));
        ids.add(Integer.valueOf(R.string.provincer_20_10));
        ids.add(Integer.valueOf(R.string.provincer_20_11));
        ids.add(Integer.valueOf(R.string.provincer_20_12));
        ids.add(Integer.valueOf(R.string.provincer_20_13));
        ids.add(Integer.valueOf(R.string.provincer_20_14));
        ids.add(Integer.valueOf(R.string.provincer_20_15));
        ids.add(Integer.valueOf(R.string.provincer_20_16));
        ids.add(Integer.valueOf(R.string.provincer_20_17));
        ids.add(Integer.valueOf(R.string.provincer_20_18));
        ids.add(Integer.valueOf(R.string.provincer_20_19));
        return ids;
    }

    /**
     * The largest builder: 40 ids, provincer_21_1 to provincer_21_40, stored under
     * R.string.provincer_21. It alone holds 40 of the 432 child ids, nearly a tenth of the whole
     * index.
     */
    private ArrayList<Integer> getGroup21Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_21_1));
        ids.add(Integer.valueOf(R.string.provincer_21_2));
        ids.add(Integer.valueOf(R.string.provincer_21_3));
        ids.add(Integer.valueOf(R.string.provincer_21_4));
        ids.add(Integer.valueOf(R.string.provincer_21_5));
        ids.add(Integer.valueOf(R.string.provincer_21_6));
        ids.add(Integer.valueOf(R.string.provincer_21_7));
        ids.add(Integer.valueOf(R.string.provincer_21_8));
        ids.add(Integer.valueOf(R.string.provincer_21_9));
        ids.add(Integer.valueOf(R.string.provincer_21_10));
        ids.add(Integer.valueOf(R.string.provincer_21_11));
        ids.add(Integer.valueOf(R.string.provincer_21_12));
        ids.add(Integer.valueOf(R.string.provincer_21_13));
        ids.add(Integer.valueOf(R.string.provincer_21_14));
        ids.add(Integer.valueOf(R.string.provincer_21_15));
        ids.add(Integer.valueOf(R.string.provincer_21_16));
        ids.add(Integer.valueOf(R.string.provincer_21_17));
        ids.add(Integer.valueOf(R.string.provincer_21_18));
        ids.add(Integer.valueOf(R.string.provincer_21_19));
        ids.add(Integer.valueOf(R.string.provincer_21_20));
        ids.add(Integer.valueOf(R.string.provincer_21_21));
        ids.add(Integer.valueOf(R.string.provincer_21_22));
        ids.add(Integer.valueOf(R.string.provincer_21_23));
        ids.add(Integer.valueOf(R.string.provincer_21_24));
        ids.add(Integer.valueOf(R.string.provincer_21_25));
        ids.add(Integer.valueOf(R.string.provincer_21_26));
        ids.add(Integer.valueOf(R.string.provincer_21_27));
        ids.add(Integer.valueOf(R.string.provincer_21_28));
        ids.add(Integer.valueOf(R.string.provincer_21_29));
        ids.add(Integer.valueOf(R.string.provincer_21_30));
        ids.add(Integer.valueOf(R.string.provincer_21_31));
        ids.add(Integer.valueOf(R.string.provincer_21_32));
        ids.add(Integer.valueOf(R.string.provincer_21_33));
        ids.add(Integer.valueOf(R.string.provincer_21_34));
        ids.add(Integer.valueOf(R.string.provincer_21_35));
        ids.add(Integer.valueOf(R.string.provincer_21_36));
        ids.add(Integer.valueOf(R.string.provincer_21_37));
        ids.add(Integer.valueOf(R.string.provincer_21_38));
        ids.add(Integer.valueOf(R.string.provincer_21_39));
        ids.add(Integer.valueOf(R.string.provincer_21_40));
        return ids;
    }

    /**
     * Twenty-one ids, provincer_22_1 to provincer_22_21, for the key R.string.provincer_22, the
     * same size as group 18.
     */
    private ArrayList<Integer> getGroup22Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_22_1));
        ids.add(Integer.valueOf(R.string.provincer_22_2));
        ids.add(Integer.valueOf(R.string.provincer_22_3));
        ids.add(Integer.valueOf(R.string.provincer_22_4));
        ids.add(Integer.valueOf(R.string.provincer_22_5));
        ids.add(Integer.valueOf(R.string.provincer_22_6));
        ids.add(Integer.valueOf(R.string.provincer_22_7));
        ids.add(Integer.valueOf(R.string.provincer_22_8));
        ids.add(Integer.valueOf(R.string.provincer_22_9));
        ids.add(Integer.valueOf(R.string.provincer_22_10));
        ids.add(Integer.valueOf(R.string.provincer_22_11));
        ids.add(Integer.valueOf(R.string.provincer_22_12));
        ids.add(Integer.valueOf(R.string.provincer_22_13));
        ids.add(Integer.valueOf(R.string.provincer_22_14));
        ids.add(Integer.valueOf(R.string.provincer_22_15));
        ids.add(Integer.valueOf(R.string.provincer_22_16));
        ids.add(Integer.valueOf(R.string.provincer_22_17));
        ids.add(Integer.valueOf(R.string.provincer_22_18));
        ids.add(Integer.valueOf(R.string.provincer_22_19));
        ids.add(Integer.valueOf(R.string.provincer_22_20));
        ids.add(Integer.valueOf(R.string.provincer_22_21));
        return ids;
    }

    /**
     * Nine ids, provincer_23_1 to provincer_23_9, under R.string.provincer_23.
     */
    private ArrayList<Integer> getGroup23Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_23_1));
        ids.add(Integer.valueOf(R.string.provincer_23_2));
        ids.add(Integer.valueOf(R.string.provincer_23_3));
        ids.add(Integer.valueOf(R.string.provincer_23_4));
        ids.add(Integer.valueOf(R.string.provincer_23_5));
        ids.add(Integer.valueOf(R.string.provincer_23_6));
        ids.add(Integer.valueOf(R.string.provincer_23_7));
        ids.add(Integer.valueOf(R.string.provincer_23_8));
        ids.add(Integer.valueOf(R.string.provincer_23_9));
        return ids;
    }

    /**
     * Sixteen ids, provincer_24_1 to provincer_24_16, stored for R.string.provincer_24, matching
     * the length of group 11.
     */
    private ArrayList<Integer> getGroup24Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_24_1));
        ids.add(Integer.valueOf(R.string.provincer_24_2));
        ids.add(Integer.valueOf(R.string.provincer_24_3));
        ids.add(Integer.valueOf(R.string.provincer_24_4));
        ids.add(Integer.valueOf(R.string.provincer_24_5));
        ids.add(Integer.valueOf(R.string.provincer_24_6));
        ids.add(Integer.valueOf(R.string.provincer_24_7));
        ids.add(Integer.valueOf(R.string.provincer_24_8));
        ids.add(Integer.valueOf(R.string.provincer_24_9));
        ids.add(Integer.valueOf(R.string.provincer_24_10));
        ids.add(Integer.valueOf(R.string.provincer_24_11));
        ids.add(Integer.valueOf(R.string.provincer_24_12));
        ids.add(Integer.valueOf(R.string.provincer_24_13));
        ids.add(Integer.valueOf(R.string.provincer_24_14));
        ids.add(Integer.valueOf(R.string.provincer_24_15));
        ids.add(Integer.valueOf(R.string.provincer_24_16));
        return ids;
    }

    /**
     * Seven ids, provincer_25_1 to provincer_25_7, for R.string.provincer_25. Only group 29 is
     * smaller.
     */
    private ArrayList<Integer> getGroup25Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_25_1));
        ids.add(Integer.valueOf(R.string.provincer_25_2));
        ids.add(Integer.valueOf(R.string.provincer_25_3));
        ids.add(Integer.valueOf(R.string.provincer_25_4));
        ids.add(Integer.valueOf(R.string.provincer_25_5));
        ids.add(Integer.valueOf(R.string.provincer_25_6));
        ids.add(Integer.valueOf(R.string.provincer_25_7));
        return ids;
    }

    /**
     * Ten ids, provincer_26_1 to provincer_26_10, for R.string.provincer_26. It is the only group
     * with exactly ten.
     */
    private ArrayList<Integer> getGroup26Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_26_1));
        ids.add(Integer.valueOf(R.string.provincer_26_2));
        ids.add(Integer.valueOf(R.string.provincer_26_3));
        ids.add(Integer.valueOf(R.string.provincer_26_4));
        ids.add(Integer.valueOf(R.string.provincer_26_5));
        ids.add(Integer.valueOf(R.string.provincer_26_6));
        ids.add(Integer.valueOf(R.string.provincer_26_7));
        ids.add(Integer.valueOf(R.string.provincer_26_8));
        ids.add(Integer.valueOf(R.string.provincer_26_9));
        ids.add(Integer.valueOf(R.string.provincer_26_10));
        return ids;
    }

    /**
     * Fourteen ids, provincer_27_1 to provincer_27_14, under R.string.provincer_27.
     */
    private ArrayList<Integer> getGroup27Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_27_1));
        ids.add(Integer.valueOf(R.string.provincer_27_2));
        ids.add(Integer.valueOf(R.string.provincer_27_3));
        ids.add(Integer.valueOf(R.string.provincer_27_4));
        ids.add(Integer.valueOf(R.string.provincer_27_5));
        ids.add(Integer.valueOf(R.string.provincer_27_6));
        ids.add(Integer.valueOf(R.string.provincer_27_7));
        ids.add(Integer.valueOf(R.string.provincer_27_8));
        ids.add(Integer.valueOf(R.string.provincer_27_9));
        ids.add(Integer.valueOf(R.string.provincer_27_10));
        ids.add(Integer.valueOf(R.string.provincer_27_11));
        ids.add(Integer.valueOf(R.string.provincer_27_12));
        ids.add(Integer.valueOf(R.string.provincer_27_13));
        ids.add(Integer.valueOf(R.string.provincer_27_14));
        return ids;
    }

    /**
     * Eight ids, provincer_28_1 to provincer_28_8, for R.string.provincer_28, the third smallest
     * group.
     */
    private ArrayList<Integer> getGroup28Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_28_1));
        ids.add(Integer.valueOf(R.string.provincer_28_2));
        ids.add(Integer.valueOf(R.string.provincer_28_3));
        ids.add(Integer.valueOf(R.string.provincer_28_4));
        ids.add(Integer.valueOf(R.string.provincer_28_5));
        ids.add(Integer.valueOf(R.string.provincer_28_6));
        ids.add(Integer.valueOf(R.string.provincer_28_7));
        ids.add(Integer.valueOf(R.string.provincer_28_8));
        return ids;
    }

    /**
     * The smallest builder: five ids, provincer_29_1 to provincer_29_5, stored under
     * R.string.provincer_29.
     */
    private ArrayList<Integer> getGroup29Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_29_1));
        ids.add(Integer.valueOf(R.string.provincer_29_2));
        ids.add(Integer.valueOf(R.string.provincer_29_3));
        ids.add(Integer.valueOf(R.string.provincer_29_4));
        ids.add(Integer.valueOf(R.string.provincer_29_5));
        return ids;
    }

    /**
     * The last builder: fourteen ids, provincer_30_1 to provincer_30_14, for
     * R.string.provincer_30. With it the 31 groups total 432 child ids. It pairs with the final
     * put in the constructor and the final add in getAllIds.
     */
    private ArrayList<Integer> getGroup30Ids() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(Integer.valueOf(R.string.provincer_30_1));
        ids.add(Integer.valueOf(R.string.provincer_30_2));
        ids.add(Integer.valueOf(R.string.provincer_30_3));
        ids.add(Integer.valueOf(R.string.provincer_30_4));
        ids.add(Integer.valueOf(R.string.provincer_30_5));
        ids.add(Integer.valueOf(R.string.provincer_30_6));
        ids.add(Integer.valueOf(R.string.provincer_30_7));
        ids.add(Integer.valueOf(R.string.provincer_30_8));
        ids.add(Integer.valueOf(R.string.provincer_30_9));
        ids.add(Integer.valueOf(R.string.provincer_30_10));
        ids.add(Integer.valueOf(R.string.provincer_30_11));
        ids.add(Integer.valueOf(R.string.provincer_30_12));
        ids.add(Integer.valueOf(R.string.provincer_30_13));
        ids.add(Integer.valueOf(R.string.provincer_30_14));
        return ids;
    }
}
