package events;

/**
 * Posted (sticky) by the comment screen when a post is closed or reopened; the post list stores
 * PostStatus as the post's complete status.
 */
public class EventChangePostEnableStatus {

    public String PostStatus;

    public EventChangePostEnableStatus(String PostStatus) {
        this.PostStatus = PostStatus;
    }
}
