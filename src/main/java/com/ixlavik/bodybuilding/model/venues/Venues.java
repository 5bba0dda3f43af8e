package com.ixlavik.bodybuilding.model.venues;

/**
 * 场馆
 */
public class Venues {
}
