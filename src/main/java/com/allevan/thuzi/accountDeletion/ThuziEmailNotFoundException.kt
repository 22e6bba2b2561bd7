/*
 * Parameterless exception whose fixed message reports a missing thuzi email.
 */
package com.allevan.thuzi.accountDeletion

class ThuziEmailNotFoundException :
    Exception("thuzi email not found")
