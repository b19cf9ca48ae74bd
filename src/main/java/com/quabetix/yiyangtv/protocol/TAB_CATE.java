/*
 * Stores navigation or news categories, both parsed from JSON and persisted through the
 * ActiveAndroid-style Model base. fromJson builds a tree recursively from nested "childlist"
 * arrays. getTablist reads every stored row and rebuilds each row's children from the rows whose
 * foreignKey points at it. Only fields with @Column are stored; contact, childList and
 * localImageId live only in memory.
 */
package com.quabetix.yiyangtv.protocol;

import com.belraria.framework.activeandroid.Model;
import com.belraria.framework.activeandroid.annotation.Column;
import com.belraria.framework.activeandroid.annotation.Table;
import com.belraria.framework.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "TAB_CATE")
public class TAB_CATE extends Model implements Serializable {

    /**
     * Category kinds meant for leader_type / model_type comparisons in callers.
     */
    public final static int TYPE_MESSAGE = 0;
    public final static int TYPE_NEWS = 1;
    public final static int TYPE_PERSON = 2;
    public final static int TYPE_BUSINESS = 3;
    public final static int TYPE_POEM = 4;
    public final static int TYPE_ENJOY = 5;
    public final static int TYPE_TRAVEL = 6;
    public final static int TYPE_LEAD = 7;

    /**
     * Saving a category whose app_news_class_id is already stored replaces that row instead of
     * adding a duplicate.
     */
    @Column(unique = true, onUniqueConflict = Column.ConflictAction.REPLACE, name = "app_news_class_id")
    public String app_news_class_id;

    @Column(name = "leader_type")
    public int leader_type;
    @Column(name = "cate_name")
    public String cate_name;
    @Column(name = "parent_id")
    public int parent_id;

    @Column(name = "model_type")
    public int model_type;

    /**
     * Links a stored child row to its parent row; getTablist queries this column to gather each
     * parent's children.
     */
    @Column(name = "foreignKey")
    public TAB_CATE foreignKey;

    @Column(name = "name")
    public String name;
    @Column(name = "desc")
    public String desc;
    @Column(name = "img")
    public String img;
    @Column(name = "position_img")
    public String position_img;
    @Column(name = "position")
    public String position;
    public String contact;

    /**
     * Not persisted; fromJson fills it from "childlist", and getTablist rebuilds it from
     * foreignKey links.
     */
    public ArrayList<TAB_CATE> childList = new ArrayList<>();
    /**
     * Used only by the constructor that sets it, for categories built in code that point to a
     * bundled image resource.
     */
    public int localImageId;


    /**
     * fromJson creates instances through this constructor.
     */
    public TAB_CATE() {

    }

    public TAB_CATE(int leader_type, String cate_name) {
        this.leader_type = leader_type;
        this.cate_name = cate_name;
    }

    public TAB_CATE(int leader_type, String cate_name, int localImageId) {
        this.leader_type = leader_type;
        this.cate_name = cate_name;
        this.localImageId = localImageId;
    }

    public TAB_CATE(String app_news_class_id, String cate_name) {
        this.app_news_class_id = app_news_class_id;
        this.cate_name = cate_name;
    }

    /**
     * A null input returns null, and the nested-children step relies on this: a "childlist"
     * element that is not an object goes through here as null.
     */
    public static TAB_CATE fromJson(JSONObject obj) {

        if (obj == null) return null;
        TAB_CATE cate = new TAB_CATE();

        cate.app_news_class_id = obj.optString("app_news_class_id");
        cate.parent_id = obj.optInt("parent_id");
        cate.cate_name = obj.optString("cate_name");

        cate.model_type = obj.optInt("model_type");
        cate.leader_type = obj.optInt("leader_type");
        cate.name = obj.optString("name");
        cate.desc = obj.optString("desc");
        cate.img = obj.optString("img");
        cate.position_img = obj.optString("position_img");
        cate.position = obj.optString("position");
        cate.contact = obj.optString("contact");

        JSONArray array = obj.optJSONArray("childlist");
        // With no array or an empty one, childList stays the empty list set at construction, so it
        // is never null after parsing.
        if (array != null && array.length() > 0) {
            cate.childList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Recurses, so children can carry their own children to any depth. A non-object
                // element yields a null entry in the list.
                TAB_CATE cate_child = fromJson(array.optJSONObject(i));
                cate.childList.add(cate_child);
            }
        }
        return cate;
    }


    /**
     * Selects every row with no filter, so the result contains children as well as parents. For
     * each row, the rows whose foreignKey refers to it become its childList. Any exception,
     * including a failed cast, is printed and the method returns null rather than an empty list.
     */
    public static ArrayList<TAB_CATE> getTablist() {
        try {
            List<TAB_CATE> dbCates = new Select().from(TAB_CATE.class).execute();
            for (TAB_CATE item : dbCates) {
                item.childList = (ArrayList<TAB_CATE>) item.getMany(TAB_CATE.class, "foreignKey");
            }
            // This cast works only if execute returns an ArrayList; if not, the ClassCastException
            // lands in the catch and yields null.
            return (ArrayList<TAB_CATE>) dbCates;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public String getApp_news_class_id() {
        return app_news_class_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setApp_news_class_id(String app_news_class_id) {
        this.app_news_class_id = app_news_class_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }


}
