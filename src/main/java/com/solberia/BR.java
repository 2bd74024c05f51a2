package com.solberia;

/**
 * Generated binding property ids. The values match the ids that the checked-in binding classes
 * pass to setVariable and notifyPropertyChanged.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;

    public static final int comment = 2;
}
