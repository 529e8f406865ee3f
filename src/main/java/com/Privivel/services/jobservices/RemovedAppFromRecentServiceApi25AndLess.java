package com.Privivel.services.jobservices;

/**
 * The same watch for API 25 and below, declared as a separate service for those versions.
 */
public class RemovedAppFromRecentServiceApi25AndLess extends RemovedAppFromRecentService {
}
