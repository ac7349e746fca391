package app.ping
