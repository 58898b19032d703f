/*
 * Checked exception with no message or cause, visible only inside this package.
 */
package co.com.pelsarel.imtgetoffers.impl;

class JSONException extends Exception {

    JSONException(){
        
    }

}
