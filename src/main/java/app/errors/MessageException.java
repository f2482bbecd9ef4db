/*
 * Checked exception that only passes its message string to Exception.
 */
package app.errors;

public class MessageException extends Exception {
    public MessageException(String error) {
        super(error);
    }
}
