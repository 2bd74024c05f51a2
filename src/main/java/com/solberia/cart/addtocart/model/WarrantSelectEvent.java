package com.solberia.cart.addtocart.model;

/**
 * Posted on the EventBus when a warranty row is picked; position is the row's index in the
 * warranty list.
 */
public class WarrantSelectEvent {
    private int position;

    public WarrantSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
