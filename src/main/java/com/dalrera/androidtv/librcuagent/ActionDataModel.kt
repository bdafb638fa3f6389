/*
 * Lists every action a request or response can name. Gson writes an enum constant by its name, so
 * the text sent is the constant name, such as setVolumeUp. Renaming a constant changes what peers
 * must send.
 */
package com.dalrera.androidtv.librcuagent

/**
 * actionId is a plain constructor parameter, not a property, so it is neither stored nor
 * serialized.
 */
enum class ActionDataModel(actionId: String) {
    getVersion("getVersion"),
    getDevice("getDevice"),
    getCurrentChannel("getCurrentChannel"),
    setVolumeUp("setVolumeUp"),
    setVolumeDown("setVolumeDown"),
    setMute("setMute"),

    setBack("setBack"),
    setPlayPause("setPlayPause"),
   setHome("setHome"),

    setRemoteDevice("setRemoteDevice"),
    setBluetoothState("setBluetoothState"),
    setDeeplink("setDeeplink"),

    setUp("setUp"),
    setDown("setDown"),
    setRight("setRight"),
    setLeft("setLeft"),
    setOK("setOK"),
    setPower("setPower"),

    setZero("setZero"),
    setOne("setOne"),
    setTwo("setTwo"),
    setThree("setThree"),
    setFour("setFour"),
    setFive("setFive"),
    setSix("setSix"),
    setSeven("setSeven"),
    setEight("setEight"),
    setNine("setNine")

}
