package com.kk.kkyuwen.entity;

/**
 * The common type of the entities that the app's database and backend answer with.
 */
public abstract class EntityBase {
}
