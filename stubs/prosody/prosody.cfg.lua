-- Stand-in for the chat's XMPP server: Debian's Prosody on
-- this machine, loopback only, for the domain the chat code names. Smack 3 logs in with PLAIN
-- without TLS; accounts are made by in-band registration (the help-desk stand-in's "register").
-- Start: prosody -F --config stubs/prosody/prosody.cfg.lua  (data and log under /tmp/bp-prosody)
run_as_root = true
pidfile = "/tmp/bp-prosody/prosody.pid"
data_path = "/tmp/bp-prosody"
log = { info = "/tmp/bp-prosody/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "register", "offline", "ping" }
modules_disabled = { "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = true
registration_whitelist = { "127.0.0.1" }
min_seconds_between_registrations = 0

VirtualHost "xmpp-host.example"
