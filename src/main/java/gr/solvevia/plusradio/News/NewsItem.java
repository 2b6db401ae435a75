package gr.solvevia.plusradio.News;

import java.io.Serializable;

/**
 * One article (an RSS item, or a program or producer shown as one); Serializable so a list of them
 * travels to NewsItemActivity.
 */
public class NewsItem implements Serializable {

    /**
     * urls holds a comma list of ids that NewsItemActivity matches against "online_id" in
     * AppService.urlsList. An empty string shows no icons.
     */
    private String image, title, date, author, description, link, category, comments, guid, urls;
    private int imageWidth, imageHeight;

    /**
     * The third field is the text shown under the title: an article's date, or a program's time
     * span.
     */
    public NewsItem(String image, String title, String date, String author, String description, String link, String category,
                    String comments, String guid, int imageWidth, int imageHeight, String urls) {
        // Every field is a String or an int, so default serialization covers the class. Any new
        // field must be Serializable too, or passing the list as an extra fails.
        this.image = image;
        this.title = title;
        this.date = date;
        this.author = author;
        this.description = description;
        this.link = link;
        this.category = category;
        this.comments = comments;
        this.guid = guid;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.urls = urls;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getUrls() {
        return urls;
    }
}
