/*
 * Holds one schedule or producer entry with its title, descriptions, start and end times,
 * broadcast days, relative image path and links. Being Serializable lets it be stored in a Bundle
 * or Intent, and each field has a plain getter and setter.
 */
package gr.solvevia.plusradio.Stations.Program;

import java.io.Serializable;

public class ProgramItem implements Serializable {

    private String title;
    private String shortdescription;
    private String description;
    /**
     * Start and end stay ints here and are turned into display text only by
     * AppService.convertProgramTime.
     */
    private int timestart;
    private int timeend;
    /**
     * Comma-separated day numbers, Monday 1 to Sunday 7, which the day tabs match token by token.
     */
    private String day;
    /**
     * A path relative to the app domain; readers prefix the domain only when the path is
     * non-empty.
     */
    private String image;
    private String urls;

    public ProgramItem( String title, String shortdescription, String description, int timestart, int timeend, String day, String image, String urls) {
        this.title = title;
        this.shortdescription = shortdescription;
        this.description = description;
        this.timestart = timestart;
        this.timeend = timeend;
        this.day = day;
        this.image = image;
        this.urls = urls;
    }

    public void setImage(String _image) {
        image = _image;
    }

    public void setTitle(String _title) {
        title = _title;
    }

    public void setShortDescription(String _shortdescription) {
        shortdescription = _shortdescription;
    }

    public void setDescription(String _description) {
        description = _description;
    }

    public void setTimestart(int _timestart) {
        timestart = _timestart;
    }

    public void setTimeend(int _timeend) {
        timeend = _timeend;
    }

    public void setDay(String _day) {
        day = _day;
    }

    public void setUrls(String _urls) {
        urls = _urls;
    }

    public String getImage() {
        return image;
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

    public int getTimestart() {
        return timestart;
    }

    public int getTimeend() {
        return timeend;
    }

    public String getDay() {
        return day;
    }

    public String getUrls() {
        return urls;
    }


}
