package com.lantelio.pet.activity;

/**
 * The feeder's light colour in the other builds.
 */
public class SetColorActivity extends HagenSetColorActivity {
}
