#!/bin/sh
# Unpacks the aar libraries, makes R.java and the resource table with aapt,
# and writes the stand-in server's hosts file and TLS keystore. Run by the build (pom.xml).
set -e
IP=${1:-127.0.0.1}
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/x
RES=""
PKGS=""
for aar in $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/x/$name
  out=$T/test-classes
  [ -f "$T/aar/main/$name.aar" ] && out=$T/classes
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
  done
  if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ]; then
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PKGS="$PKGS${PKGS:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_

HOSTS="www.shop.example www.mall.example www.mall-api.example www.shop-api.example www.shop-host.example www.shopapp.example www.partner-shop.example www.partner-mall.example www.app.example"
: > $T/hosts
for h in $HOSTS; do echo "$IP $h" >> $T/hosts; done
if [ ! -f $T/stub.jks ]; then
  SAN=$(echo $HOSTS | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')
  keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias stub -dname CN=stub \
    -ext "SAN=$SAN,ip:$IP" -keystore $T/stub.jks -storepass stubstub -keypass stubstub >/dev/null 2>&1
fi
