package app.ble.chair

interface ChairListener
