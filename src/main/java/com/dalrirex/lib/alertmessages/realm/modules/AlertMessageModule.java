/*
 * Declares a Realm library module that covers all Realm model classes in this library.
 */
package com.dalrirex.lib.alertmessages.realm.modules;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true )
public class AlertMessageModule {

}
