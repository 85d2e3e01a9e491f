/*
 * Builds the answer envelope through two factories: success sets the flag and the entity, and fail
 * sets only the message.
 */
package com.chinamobile.epic.base.common;

/**
 * The JSON answer of every epic service: whether the call succeeded, a message, and its entity.
 */
public class Response {

    private boolean success;

    private String message;

    /**
     * Any object; after a JSON round trip, the tests read it back either as a String or as a Map.
     */
    private Object entity;

    public static Response success(Object entity) {
        Response response = new Response();
        response.setSuccess(true);
        response.setEntity(entity);
        return response;
    }

    /**
     * The success flag is never set here, so it keeps the boolean default false, and the entity
     * stays null.
     */
    public static Response fail(String message) {
        Response response = new Response();
        response.setMessage(message);
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }
}
