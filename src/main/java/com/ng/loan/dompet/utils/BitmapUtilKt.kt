package com.ng.loan.dompet.utils
