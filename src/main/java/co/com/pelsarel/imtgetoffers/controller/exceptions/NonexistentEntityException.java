package co.com.pelsarel.imtgetoffers.controller.exceptions;

/**
 * Thrown by the JPA controllers when the row with the given id does not exist.
 */
public class NonexistentEntityException extends Exception {

    public NonexistentEntityException(String message, Throwable cause) {
        super(message, cause);
    }

    public NonexistentEntityException(String message) {
        super(message);
    }
}
