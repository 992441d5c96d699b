package events;

/**
 * Posted (sticky) by the comment screen when a comment is added or removed; the post list puts
 * CommentContent as the post's latest comment.
 */
public class EventAddNewComment {

    public String CommentContent;

    public EventAddNewComment(String CommentContent) {
        this.CommentContent = CommentContent;
    }
}
