package com.dalrirex.libs.contact.objects;

/**
 * The name, email and message of the default contact form, as sent to the API.
 */
public class ObjectContactDefault {
    /**
     * Set only in the constructor; the class has no setters.
     */
    private String name;
    private String email;
    private String message;

    public ObjectContactDefault(String name, String email, String message) {
        this.name = name;
        this.email = email;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }
}
