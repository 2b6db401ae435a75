/*
 * Holds one content entry as two dozen String fields, filled by position in the constructor and
 * read or replaced through plain getters and setters, with no validation, parsing or derived
 * values. RelatedAdapter reads the title, short description and image from it to draw a row, and
 * puts the app domain in front of the image. Because it implements Serializable and every field is
 * a String, a whole instance can be written with Java serialization.
 */
package gr.solvevia.plusradio.GeneralViews;

import java.io.Serializable;

public class GeneralViewsItem implements Serializable {
    /**
     * Any field may be null, and nothing here checks values, so null or empty checks are left to
     * the reader, as RelatedAdapter does for the image path. Dates, event bounds, ids and
     * locations are kept as raw Strings and are never parsed here.
     */
    private String id, date, title, shortdescription, description, image, form, events, eventstart, eventend, phone, email, location, rawlocation, photogallery, videogallery, formtitle, path, related, categoryid, sliderurl, urls, authors, location_name;

    /**
     * Arguments are stored by position only, and all 24 share the String type, so swapping two of
     * them (for example date and title) still compiles and silently puts each value in the other
     * field. Callers must keep this exact order, with location_name last after authors.
     */
    public GeneralViewsItem(String id, String date, String title, String shortdescription, String description, String image, String form, String events, String eventstart, String eventend, String phone, String email, String location, String rawlocation, String photogallery, String videogallery, String formtitle, String path, String related, String categoryid, String sliderurl, String urls, String authors, String location_name) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.shortdescription = shortdescription;
        this.description = description;
        this.image = image;
        this.form = form;
        this.events = events;
        this.eventstart = eventstart;
        this.eventend = eventend;
        this.phone = phone;
        this.email = email;
        this.location = location;
        this.rawlocation = rawlocation;
        this.photogallery = photogallery;
        this.videogallery = videogallery;
        this.formtitle = formtitle;
        this.path = path;
        this.related = related;
        this.categoryid = categoryid;
        this.sliderurl = sliderurl;
        this.urls = urls;
        this.authors = authors;
        this.location_name = location_name;
    }

    /**
     * Each setter replaces one field in place with no check, so an item already shown by an
     * adapter shows the new value only when its row is bound again.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Method names use camel case (ShortDescription, EventStart, RawLocation) while the fields are
     * all lower case, but each accessor still maps to exactly one field.
     */
    public void setShortDescription(String shortdescription) {
        this.shortdescription = shortdescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public void setEventStart(String eventstart) {
        this.eventstart = eventstart;
    }

    public void setEventEnd(String eventend) {
        this.eventend = eventend;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRawLocation(String rawlocation) {
        this.rawlocation = rawlocation;
    }

    public void setPhotogallery(String photogallery) {
        this.photogallery = photogallery;
    }

    public void setVideogallery(String videogallery) {
        this.videogallery = videogallery;
    }

    public void setFormtitle(String formtitle) {
        this.formtitle = formtitle;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    /**
     * Getters return the stored reference unchanged, so a null given to the constructor or a
     * setter comes back as null.
     */
    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortdescription;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getForm() {
        return form;
    }

    public String getEvents() {
        return events;
    }

    public String getEventStart() {
        return eventstart;
    }

    public String getEventEnd() {
        return eventend;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLocation() {
        return location;
    }

    public String getRawLocation() {
        return rawlocation;
    }

    public String getVideogallery() {
        return videogallery;
    }

    public String getPhotogallery() {
        return photogallery;
    }

    public String getFormTitle() {
        return formtitle;
    }

    public String getPath() {
        return path;
    }

    public String getRelated() { return related; }

    public String getCategoryid() {
        return categoryid;
    }

    /**
     * sliderurl, urls and authors have setter and getter pairs like the others, and RelatedAdapter
     * reads none of them.
     */
    public void setSliderurl(String sliderurl) {
        this.sliderurl = sliderurl;
    }

    public String getSliderurl() {
        return sliderurl;
    }

    public void setUrls(String urls) { this.urls = urls; }

    public String getUrls() {
        return urls;
    }

    public void setAuthors(String authors) {
        this.authors = authors;
    }

    public String getAuthors() {
        return authors;
    }

    /**
     * Unlike the other accessors, these keep the underscore of the field name, so callers use
     * getLocation_name and setLocation_name.
     */
    public String getLocation_name(){
        return location_name;
    }

    public void setLocation_name(String location_name){
        this.location_name = location_name;
    }
}
