/*
 * Declares an empty singleton object that has no members.
 */
package com.peldeno.crm.utils

object PermissionUtil
