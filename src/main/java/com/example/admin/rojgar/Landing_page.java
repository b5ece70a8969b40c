package com.example.admin.rojgar;

public class Landing_page {
    // Set to 1 by FilterJob once a filter has been submitted.
    public static int filtered;
}
