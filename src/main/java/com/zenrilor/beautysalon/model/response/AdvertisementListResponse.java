/*
 * Parses an advertisement payload into four lists, one per section key (hair, nail, face, home)
 * under the "advertisements" object. populate first replaces all four lists with new empty
 * ArrayLists. It then fills each list from that section's "items" array through the shared
 * populateList helper. As a result, after populate every getter returns a non-null list, even when
 * the JSON, the "advertisements" object or a section is absent. The setters can later swap in
 * other lists, including null.
 */
package com.zenrilor.beautysalon.model.response;

import com.zenrilor.beautysalon.model.Advertisement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdvertisementListResponse implements Serializable {

    private static final long serialVersionUID = 6218852313660328675L;

    /**
     * Calling populate again discards the lists from an earlier call rather than appending to
     * them, because all four fields are reassigned before any parsing starts.
     */
    public AdvertisementListResponse populate(JSONObject jsonObject) {
        hairAdvList = new ArrayList<Advertisement>();
        nailAdvList = new ArrayList<Advertisement>();
        faceAdvList = new ArrayList<Advertisement>();
        homeAdvList = new ArrayList<Advertisement>();
        if (jsonObject != null) {
            JSONObject object = jsonObject.optJSONObject("advertisements");
            if (object != null) {
                populateList(object.optJSONObject("hair"), hairAdvList);
                populateList(object.optJSONObject("nail"), nailAdvList);
                populateList(object.optJSONObject("face"), faceAdvList);
                populateList(object.optJSONObject("home"), homeAdvList);
            }
        }
        return this;
    }

    private List<Advertisement> hairAdvList;

    private List<Advertisement> nailAdvList;

    private List<Advertisement> faceAdvList;

    private List<Advertisement> homeAdvList;

    /**
     * Adds the section's "items" entries to the given list in place; a null section, or one
     * without an "items" key, leaves the list empty.
     */
    private void populateList(JSONObject object, List<Advertisement> list) {
        if (object != null && object.has("items")) {
            list.addAll(Advertisement.populateList(object.optJSONArray("items")));
        }
    }

    public List<Advertisement> getHairAdvList() {
        return hairAdvList;
    }

    public void setHairAdvList(List<Advertisement> hairAdvList) {
        this.hairAdvList = hairAdvList;
    }

    public List<Advertisement> getNailAdvList() {
        return nailAdvList;
    }

    public void setNailAdvList(List<Advertisement> nailAdvList) {
        this.nailAdvList = nailAdvList;
    }

    public List<Advertisement> getFaceAdvList() {
        return faceAdvList;
    }

    public void setFaceAdvList(List<Advertisement> faceAdvList) {
        this.faceAdvList = faceAdvList;
    }

    public List<Advertisement> getHomeAdvList() {
        return homeAdvList;
    }

    public void setHomeAdvList(List<Advertisement> homeAdvList) {
        this.homeAdvList = homeAdvList;
    }
}
