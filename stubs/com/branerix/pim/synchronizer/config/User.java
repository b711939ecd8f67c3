/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer.config;

/** A user of the synchronizer; the module only maps usernames to it and back. */
public class User {
}
