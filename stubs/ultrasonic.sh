#!/bin/bash
# Stand-in for the kiosk's ultrasonic distance sensor (a device on serial port COM13).
# It makes a pty with socat, linked at /dev/COM13 (jSerialComm opens "COM13" as that path on
# Linux), and writes one distance in cm per line about every 0.2 s. The distance is read from a
# file each time, so it can be changed while this runs: under 70 means a person stands at the
# kiosk, 70 or more means nobody is there.
#
# Start it as root (to make /dev/COM13) before the program; Ctrl-C or kill stops it:
#   stubs/ultrasonic.sh [distance-file]      (default /tmp/ultrasonic-distance, starting at 200)
#   echo 30 > /tmp/ultrasonic-distance       walk up
#   echo 200 > /tmp/ultrasonic-distance      walk away
file=${1:-/tmp/ultrasonic-distance}
[ -f "$file" ] || echo 200 > "$file"
# The loop ends when socat has gone (echo then fails, or gets SIGPIPE).
while echo "$(< "$file")"; do
  sleep 0.2
done | socat -u STDIN pty,link=/dev/COM13,raw,echo=0 &
socat_pid=$!
trap 'kill $socat_pid 2>/dev/null' INT TERM
wait $socat_pid
