/*
 * Holds one comment's author, creation date, content, own id, parent id and item id as strings,
 * with a getter and a setter for each; it is Serializable so it can be put into an Intent or
 * Bundle.
 */
package gr.solvevia.plusradio.Comments;

import java.io.Serializable;

public class CommentsItem implements Serializable {

  private String author;
  private String createddate;
  private String content;
  private String id;
  private String parent_id;
  private String itemId;

  /**
   * All six arguments are Strings stored as given, so callers must keep this exact order; swapping
   * two still compiles.
   */
  public CommentsItem(String author, String createddate, String content, String id, String parent_id, String itemId) {

    this.author = author;
    this.createddate = createddate;
    this.content = content;
    this.id = id;
    this.parent_id = parent_id;
    this.itemId = itemId;
  }

  // Setters
  public void setAuthor(String author) { this.author = author; }

  public void setCreatedDate(String createddate) { this.createddate = createddate; }

  public void setContent(String content) { this.content = content; }

  public void setId(String id) { this.id = id; }

  public void setParentId(String parent_id) { this.parent_id = parent_id; }

  public void setItemId(String itemId) { this.itemId = itemId; }

  // Getters
  public String getAuthor() { return this.author; }

  public String getCreatedDate() { return this.createddate; }

  public String getContent() { return this.content; }

  public String getId() { return this.id; }

  public String getParentId() { return this.parent_id; }

  public String getItemId() { return this.itemId; }
}
