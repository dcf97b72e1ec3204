package app.ui

/** Sentinel placeholder. */
class Sentinel
