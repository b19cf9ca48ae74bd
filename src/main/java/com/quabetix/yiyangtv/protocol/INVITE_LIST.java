/*
 * Serializable list of invited-user records with a separate count field that nothing here keeps in
 * step with the list.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class INVITE_LIST implements Serializable {
    public ArrayList<INVITE_DATA> invite_list;
    public int count;
}
