/*
 * One list row: name, description, route address and drawable id.
 */
package com.sytalix.corridos

class Model(val title:String, val description:String, var ruta: String, val img:Int) {



}
